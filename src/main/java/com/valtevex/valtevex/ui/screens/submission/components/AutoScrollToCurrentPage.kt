package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Function to auto-scroll to current page
 */
suspend fun autoScrollToCurrentPage(
    isLoadingAdjacentPages: Boolean,
    quranPageData: QuranPageModel?,
    previousPageData: QuranPageModel?,
    currentPageNumber: Int,
    coroutineScope: CoroutineScope,
    hasScrolledToCurrentPage: MutableState<Boolean>,
    listState: LazyListState,
    nextPageData: QuranPageModel?
) {
    // Runs at most once: the flag turns true only after a successful scroll, so a skipped,
    // out-of-bounds or failed attempt is retried on the next call.
    if (!isLoadingAdjacentPages && quranPageData != null && !hasScrolledToCurrentPage.value) {
        delay(100) // Small delay to ensure UI is ready

        // Item 0 comes before the pages, and the previous page takes index 1 when shown. For page
        // 5 with previous data, the current page is at 2. On page 1 it is at 1.
        val currentPageIndex = if (previousPageData?.data != null && currentPageNumber > 1) 2 else 1
        println("🎯 Auto scrolling to current page at index: $currentPageIndex")

        coroutineScope.launch {
            try {
                // Wait a bit more for content to be fully loaded
                delay(200)

                // Check LazyColumn item count before attempting scroll (first item precedes the pages)
                val itemCount = 1 +
                        (if (previousPageData?.data != null && currentPageNumber > 1) 1 else 0) +
                        (if (quranPageData?.data != null) 1 else 0) +
                        (if (nextPageData?.data != null && currentPageNumber < 604) 1 else 0)

                println("📊 LazyColumn has $itemCount items, scrolling to index $currentPageIndex")

                // Validate index bounds
                if (currentPageIndex < itemCount) {
                    // First, instantly scroll without animation
                    listState.scrollToItem(
                        index = currentPageIndex,
                        scrollOffset = 0
                    )
                    // Jumping instantly first means the animation only covers the short -400
                    // offset, not the whole distance through the list.
                    delay(100) // Let the instant scroll settle

                    // Then animate to the final position with an offset
                    listState.animateScrollToItem(
                        index = currentPageIndex,
                        scrollOffset = -400 // Negative offset moves the page box up
                    )
                    println("✅ Successfully scrolled to current page at index $currentPageIndex")
                    hasScrolledToCurrentPage.value = true
                } else {
                    println("⚠️ Index $currentPageIndex is out of bounds (itemCount: $itemCount)")
                }
            } catch (e: Exception) {
                println("❌ Error during auto scroll: ${e.message}")
                e.printStackTrace()
            }
        }
    }
}
