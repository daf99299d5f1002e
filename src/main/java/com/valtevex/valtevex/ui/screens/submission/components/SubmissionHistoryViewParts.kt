/*
 * Lays out the body of the submission history sheet and the parts of its delete dialog. The
 * content reads paged items from uiState and writes user choices into MutableState holders owned
 * by the caller: the item to delete, the item to view together with the flag that raises the
 * line-report sheet, and the photo to show with its own flag. Acting on those holders is left to
 * their owner. The dialog parts wrap shared text and entry composables around the chosen
 * Memorization.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel

/**
 * The sheet's body: title, the loaded submissions (tapping one, or editing it, opens it on the
 * Quran page; delete asks to confirm), a retry line on error and "Muat Lebih Banyak" while more
 * can be loaded. Line error counts are looked up with the same key as the prefetch.
 */
@Composable
fun SubmissionHistoryViewContent(
    uiState: SubmissionHistoryUiState,
    viewModel: SubmissionHistoryViewModel,
    onDismiss: () -> Unit,
    lazyListState: LazyListState,
    lineErrors: MutableState<Map<String, Int>>,
    selectedForDeletion: MutableState<Memorization?>,
    selectedForViewing: MutableState<Memorization?>,
    showLineReportByQuranSheet: MutableState<Boolean>,
    originalReportPhoto: MutableState<StudentPhoto?>,
    showOriginalReportPhoto: MutableState<Boolean>,
    photos: Map<String, List<StudentPhoto>> = emptyMap()
) {
    val items = uiState.paginationState.items
    // One lambda serves both tap and edit, so the viewed item is always set before the sheet flag
    // is raised.
    val openOnQuranPage: (Memorization) -> Unit = {
        selectedForViewing.value = it
        showLineReportByQuranSheet.value = true
    }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Riwayat Setoran",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            ValtevexCloseButton(onClick = onDismiss)
        }
        LazyColumn(state = lazyListState, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Rows are keyed by memorizationId, so each row keeps its state while items are added
            // or removed around it.
            items(items, key = { it.memorizationId }) { memorization ->
                val key = memorization.memorizationId
                // The row gets the full item list as well. isDeleted is true while the id is in
                // deletingItems, lineErrorsCount is null when no count is stored for the id, and
                // photos fall back to an empty list.
                HistoryItem(
                    memorization = memorization,
                    memorizations = items,
                    isDeleted = memorization.memorizationId in uiState.deletingItems,
                    onDelete = { selectedForDeletion.value = memorization },
                    onClick = { openOnQuranPage(memorization) },
                    onEdit = openOnQuranPage,
                    lineErrorsCount = lineErrors.value[key],
                    photos = photos[memorization.memorizationId].orEmpty(),
                    onPhotoClick = {
                        originalReportPhoto.value = it
                        showOriginalReportPhoto.value = true
                    }
                )
            }
            // A single footer row follows all items. The when branches are checked in order, so
            // loading wins over an error and an error hides the load-more button.
            item {
                Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    when {
                        uiState.paginationState.isLoadingMore -> CircularProgressIndicator()
                        uiState.errorMessage != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(uiState.errorMessage, color = MaterialTheme.colorScheme.error)
                            TextButton(onClick = { viewModel.refresh() }, content = historyRetryText)
                        }
                        // Load-more appears only when at least one item is loaded and the end has
                        // not been reached. With no items, no error and no loading, the footer
                        // stays empty.
                        !uiState.paginationState.hasReachedEnd && items.isNotEmpty() ->
                            TextButton(onClick = { viewModel.loadNextPage() }, content = historyLoadMoreText)
                    }
                }
            }
        }
    }
}

/**
 * The delete dialog's confirm button, drawn in the theme's error colour.
 */
@Composable
fun SubmissionHistoryViewDeleteConfirmButton(
    onSwipeToDelete: (Memorization) -> Unit,
    selectedForDeletion: Memorization
) {
    // Hands the item chosen for deletion to onSwipeToDelete. This button does not clear
    // selectedForDeletion itself.
    Button(
        onClick = { onSwipeToDelete(selectedForDeletion) },
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        content = historyDeleteText
    )
}

/**
 * The dialog's cancel button; the caller supplies what onClick does.
 */
@Composable
fun SubmissionHistoryViewDeleteDismissButton(onClick: () -> Unit) {
    TextButton(onClick = onClick, content = historyCancelText)
}

@Composable
fun SubmissionHistoryViewDialogTitle() {
    historyDeleteDialogTitle()
}

/**
 * The dialog body shows the Memorization about to be deleted through SubmissionHistoryEntry.
 */
@Composable
fun SubmissionHistoryViewDialogContent(memorization: Memorization) {
    SubmissionHistoryEntry(memorization)
}
