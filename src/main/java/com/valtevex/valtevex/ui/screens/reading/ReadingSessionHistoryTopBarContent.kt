/*
 * Shows the history top bar for one ReadingGuidanceSession, passing through the current page, the
 * list and the map. When the bar reports a chosen item, it scrolls the pager to that item's page.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.ui.screens.reading.components.HistorySessionTopBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top bar for session history review.
 */
class ReadingSessionHistoryTopBarContent(
    private val session: ReadingGuidanceSession,
    private val list: List<Int>,
    private val map: Map<Int, Int>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val onClose: () -> Unit,
    private val currentPage: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        HistorySessionTopBar(
            session,
            currentPage.value,
            list,
            map,
            { item ->
                scope.launch {
                    // The item's position in list is used as the page number, so list order must
                    // follow page order. For example, in [3, 7, 9], choosing 7 scrolls to page 1,
                    // and if an item appears twice the first match wins.
                    val index = list.indexOf(item)
                    // An item missing from list gives -1 and is ignored.
                    if (index != -1) pagerState.scrollToPage(index)
                }
            },
            onClose
        )
    }
}
