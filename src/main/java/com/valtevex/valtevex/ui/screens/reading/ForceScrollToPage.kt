package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.pager.PagerState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState

/**
 * Force scroll to current page (bypasses the "already on page" check)
 */
suspend fun forceScrollToPage(uiState: ReadingEvaluationUiState, pagerState: PagerState) {
    // Page numbers start at 1 while pager indices start at 0, so page 5 is index 4.
    val targetPage = uiState.currentPageNumber - 1
    println("\ud83d\udccd Forcing scroll to page " + uiState.currentPageNumber + " (index: " + targetPage + ")")
    // Scrolls even when the pager already shows this index.
    pagerState.scrollToPage(targetPage)
}
