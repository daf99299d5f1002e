/*
 * Renders one pager page of a live evaluation by passing QuranPageWithAnnotations the page's
 * annotations, the bookmark state and callbacks that lead back into the view model. Pager indices
 * start at zero and Quran page numbers start at one, so each view model call made here uses the
 * converted number.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.screens.reading.components.QuranPageWithAnnotations
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

/**
 * Content of a single pager page during a live evaluation.
 */
@Composable
fun PagerScope.LiveEvaluationPageContent(
    pageIndex: Int,
    uiState: ReadingEvaluationUiState,
    viewModel: ReadingEvaluationViewModel,
    currentEducatorId: String,
    currentUserId: String?
) {
    // Index 0 becomes page 1 and index 4 becomes page 5. The same number is the key into the
    // annotations map and is passed to annotation removal and end bookmark creation.
    val quranPageNumber = pageIndex + 1
    // The pending mark is only shown on the page currently being evaluated
    val pendingMarkForPage = if (quranPageNumber == uiState.currentPageNumber) uiState.pendingMark else null
    // A page with no entry in the map gets an empty list. Action codes 6 and 7 hide the previous
    // bookmark and clear the pending mark, pair code 1 creates a pending mark, and a null user id
    // becomes an empty string.
    QuranPageWithAnnotations(
        quranPageNumber,
        uiState.annotations[quranPageNumber] ?: emptyList(),
        emptyList(),
        false,
        uiState.hasEndBookmark,
        uiState.previousBookmark,
        uiState.currentBookmark,
        uiState.showPreviousBookmark,
        false,
        { annotation -> viewModel.removeAnnotation(annotation.id, quranPageNumber) },
        ReadingEvaluationAction(viewModel, 6),
        ReadingEvaluationPairAction(viewModel, 1),
        pendingMarkForPage,
        { markType, errorCategory, comment ->
            viewModel.confirmPendingMark(markType, currentEducatorId, currentUserId.orEmpty(), errorCategory, comment)
        },
        null,
        { _, _ -> },
        { offset, containerWidth, containerHeight ->
            viewModel.createEndBookmark(quranPageNumber, offset, containerWidth, containerHeight, currentEducatorId, currentUserId.orEmpty())
        },
        ReadingEvaluationAction(viewModel, 7),
        Modifier.fillMaxSize()
    )
}
