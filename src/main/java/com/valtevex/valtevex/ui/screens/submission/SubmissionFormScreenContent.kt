/*
 * Renders the submission form body: a loading overlay while the state is loading, otherwise a
 * Quran page view built from the current page, annotations and pending mark. User actions in that
 * view go back to SubmissionFormViewModel. Most go through its methods, but creating a pending
 * mark and removing one annotation rewrite its state flow directly with a copied state.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset

import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionPendingMark

@Composable
fun SubmissionFormScreenContent(paddingValues: PaddingValues, uiState: SubmissionFormUiState, educatorId: String, viewModel: SubmissionFormViewModel) {
    Box(
            modifier =
                    Modifier.padding(paddingValues)
                            .fillMaxSize(),
            contentAlignment = Alignment.TopStart
    ) {
        // Nothing else is drawn until isLoading is false.
        if (uiState.isLoading) {
            LoadingOverlay()
        } else {
            // The bookmark callback replaces any earlier pending mark with the new one. The delete
            // callback edits copies of the map and the list, so the earlier state object is never
            // changed.
            SubmissionQuranPageView(
                    currentPageNumber = uiState.currentPageNumber,
                    annotations = uiState.annotations,
                    pendingMark = uiState.pendingMark,
                    educatorId = educatorId,
                    onPageChanged = { pageNumber ->
                        viewModel.updatePageNumber(pageNumber)
                    },
                    onCreateBookmark = { coords: MarkCoordinates, offset: Offset, pageIndex: Int ->
                        println("\uD83D\uDCCD SubmissionFormViewModel: Creating pending mark at page $pageIndex")
                        val flow = viewModel._uiState
                        flow.value = flow.value.copy(
                                pendingMark = SubmissionPendingMark(coords, offset, pageIndex)
                        )
                    },
                    onAnnotationCreated = { markType, color, note ->
                        viewModel.createAnnotation(markType, color, note, educatorId)
                    },
                    onCancelPendingMark = {
                        viewModel.cancelPendingMark()
                    },
                    onDeletePageAnnotations = { annotationId: String, pageNumber: Int ->
                        println("\uD83D\uDDD1\uFE0F SubmissionFormViewModel: Removing annotation $annotationId from page $pageNumber")
                        val flow = viewModel._uiState
                        val annotations = flow.value.annotations.toMutableMap()
                        val pageAnnotations = annotations[pageNumber]?.toMutableList()
                        if (pageAnnotations != null) {
                            // Removes every annotation on the page with a matching id, so
                            // duplicate ids go together. If none match, the unchanged list is
                            // still written back.
                            pageAnnotations.removeAll { it.id == annotationId }
                            // Drop the page entry once its last annotation is gone
                            if (pageAnnotations.isEmpty()) {
                                annotations.remove(pageNumber)
                            } else {
                                annotations[pageNumber] = pageAnnotations
                            }
                            // Assigning a new copied state publishes the change. For example, if
                            // page 3 holds two annotations and page 5 holds one, deleting page 5's
                            // annotation leaves only page 3 in the map.
                            flow.value = flow.value.copy(annotations = annotations)
                            // Sums the list sizes over the remaining pages, which gives 2 in that
                            // example.
                            println("\uD83D\uDCDD SubmissionFormViewModel: Total annotations now: ${annotations.values.flatten().size}")
                        }
                    },
                    modifier = Modifier.fillMaxSize()
            )
        }
    }
}
