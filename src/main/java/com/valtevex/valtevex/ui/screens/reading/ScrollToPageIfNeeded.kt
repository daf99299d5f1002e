/*
 * Scrolls the pager to the state's one-based page and skips the scroll if the pager is already
 * there; page 5 is index 4.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.pager.PagerState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState

suspend fun scrollToPageIfNeeded(uiState: ReadingEvaluationUiState, pagerState: PagerState) {
    val targetPage = uiState.currentPageNumber - 1
    if (pagerState.currentPage != targetPage) {
        pagerState.scrollToPage(targetPage)
    }
}
