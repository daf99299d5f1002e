/*
 * Draws the footer row at the end of the submission history list: a small spinner while the next
 * page is loading, and otherwise a button that asks the view model for more. The state is fixed
 * when the footer is built, so a fresh instance is needed to show a changed loading flag.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel

class LoadMoreFooter(
    private val viewModel: SubmissionHistoryViewModel,
    private val uiState: SubmissionHistoryUiState
) {
    /**
     * Invoked like a function inside a lazy list item, and reads only the uiState given to the
     * constructor.
     */
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            when {
                // While isLoadingMore is true the button is gone, so this footer cannot fire
                // loadNextPage a second time until that flag clears.
                uiState.paginationState.isLoadingMore -> CircularProgressIndicator(modifier = Modifier.size(24.dp))
                else -> OutlinedButton(
                    onClick = { viewModel.loadNextPage() },
                    content = { Text("Load more") }
                )
            }
        }
    }
}
