/*
 * Fetches the next page of up to ten group top performers for a year and month, appends them to
 * shared Compose state, and updates the page number, loading flag and whether another page may
 * exist.
 */
package com.valtevex.valtevex.ui.screens.group.components.sections

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import java.util.concurrent.CancellationException

private suspend fun loadMorePerformers(
    repository: MemorizationRepository,
    groupId: String,
    selectedYear: Int,
    selectedMonth: Int,
    isLoadingMore: MutableState<Boolean>,
    paginatedPerformers: MutableState<List<com.valtevex.valtevex.shared.model.GroupTopPerformer>>,
    currentPage: MutableState<Int>,
    hasMoreData: MutableState<Boolean>
) {
    isLoadingMore.value = true
    // The offset is the count already loaded, so with 20 performers shown the request starts at
    // 20.
    val nextOffset = paginatedPerformers.value.size
    try {
        val result = repository.getGroupTopPerformersV2(
            groupId = groupId,
            year = selectedYear,
            month = selectedMonth,
            limit = 10,
            offset = nextOffset
        )
        result.onSuccess { morePerformers ->
            if (morePerformers.isNotEmpty()) {
                paginatedPerformers.value += morePerformers
                // Offset 20 gives page 20 / 10 + 1 = 3.
                currentPage.value = nextOffset / 10 + 1
                // Paging continues only after a full page of ten and while the total stays under
                // 50.
                hasMoreData.value = morePerformers.size >= 10 && paginatedPerformers.value.size < 50
                println("📊 GroupStudentPointsSection: Loaded ${morePerformers.size} more, total: ${paginatedPerformers.value.size}")
            } else {
                hasMoreData.value = false
            }
        }.onFailure { error ->
            println("❌ GroupStudentPointsSection: Failed to load more: ${error.message}")
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still stops.
        if (e is CancellationException) throw e
        println("❌ GroupStudentPointsSection: Exception loading more: ${e.message}")
    } finally {
        // Runs on success, failure and cancellation alike.
        isLoadingMore.value = false
    }
}
