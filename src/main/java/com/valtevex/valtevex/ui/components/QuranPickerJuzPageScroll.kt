/*
 * Scrolls listState so the selected page sits a few rows below the top: classId 0 animates there,
 * and any other classId jumps straight there.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.lazy.LazyListState

// Original file: QuranPicker.kt
/* synthetic */ suspend fun scrollJuzPageToItem(
    listState: LazyListState,
    selectedPageNumber: Int,
    classId: Int,
) {
    if (classId == 0) {
        // Keeps five rows of lead, clamped at 0: page 20 goes to index 15, and page 3 goes to 0.
        val pageIndex = maxOf(0, selectedPageNumber - 5)
        listState.animateScrollToItem(index = pageIndex, scrollOffset = 0)
        return
    }
    // A value of -1 leaves the list where it is; otherwise a lead of three rows applies.
    if (selectedPageNumber != -1) {
        listState.scrollToItem(index = maxOf(0, selectedPageNumber - 3), scrollOffset = 0)
    }
}
