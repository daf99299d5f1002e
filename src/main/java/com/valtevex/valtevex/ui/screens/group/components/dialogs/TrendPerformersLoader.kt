/*
 * Fetches a group's top performers for a year and month range in pages of 10 and writes the
 * results into MutableState objects shared with the UI and LoadMorePerformersAction. loadInitial
 * resets the list and fetches from offset 0, while loadMore uses the current list size as the
 * offset and appends. Both set isLoadingPerformers while they run, and paging stops at 50 entries
 * or on a short page.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import java.util.concurrent.CancellationException

internal class TrendPerformersLoader(
    private val repository: MemorizationRepository,
    private val groupId: String,
    private val dataYear: Int,
    private val monthRange: Pair<Int, Int>,
    private val isLoadingPerformers: MutableState<Boolean>,
    private val topPerformers: MutableState<List<GroupTopPerformer>>,
    private val lastRank: MutableState<Int?>,
    private val hasMoreData: MutableState<Boolean>
) {
    suspend fun loadInitial() {
        // All four states are reset before fetching, so a new range never mixes its rows with the
        // previous range's rows; hasMoreData starts true until the first page decides.
        isLoadingPerformers.value = true
        topPerformers.value = emptyList()
        lastRank.value = null
        hasMoreData.value = true
        
        try {
            repository.getGroupTopPerformersRange(
                groupId,
                dataYear,
                monthRange.first,
                monthRange.second,
                10,
                0
            ).onSuccess { performers ->
                topPerformers.value = performers
                // lastRank becomes null on an empty page. In the next line, a full page of 10
                // keeps paging on, while a page of 7 turns it off because the source has run out.
                lastRank.value = performers.lastOrNull()?.rank
                // Paging stops once 50 performers are loaded
                hasMoreData.value = performers.size >= 10 && performers.size < 50
                println("📊 GroupTrendBottomSheet: Loaded ${performers.size} initial performers for range ${monthRange.first}-${monthRange.second}")
            }.onFailure { error ->
                hasMoreData.value = false
                println("❌ GroupTrendBottomSheet: Failed to load performers: ${error.message}")
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine propagates instead of being logged
            // as a load failure.
            throw e 
        } catch (e: Exception) {
            // Unlike onFailure, a thrown exception is only logged and leaves hasMoreData as it
            // was.
            println("❌ GroupTrendBottomSheet: Failed to load performers: ${e.message}")
        }
        // Cleared after success, failure or a caught exception, which lets
        // LoadMorePerformersAction's guard allow the next load.
        isLoadingPerformers.value = false
    }

    suspend fun loadMore() {
        isLoadingPerformers.value = true
        // The offset is the count already held: with 20 performers loaded, the request asks for 10
        // starting at offset 20.
        val currentSize = topPerformers.value.size
        
        try {
            repository.getGroupTopPerformersRange(
                groupId,
                dataYear,
                monthRange.first,
                monthRange.second,
                10,
                currentSize
            ).onSuccess { morePerformers ->
                if (morePerformers.isNotEmpty()) {
                    topPerformers.value = topPerformers.value + morePerformers
                    lastRank.value = morePerformers.lastOrNull()?.rank
                    // With 40 held, a full page brings the total to 50, which ends paging. With 30
                    // held, a page of 6 ends it because the page is short.
                    hasMoreData.value = morePerformers.size >= 10 && topPerformers.value.size < 50
                    println("📊 GroupTrendBottomSheet: Loaded ${morePerformers.size} more performers, total: ${topPerformers.value.size}")
                } else {
                    // An empty page means the source is exhausted, so the list is left unchanged.
                    hasMoreData.value = false
                }
            }.onFailure { error ->
                hasMoreData.value = false
                println("❌ GroupTrendBottomSheet: Failed to load more performers: ${error.message}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ GroupTrendBottomSheet: Failed to load more performers: ${e.message}")
        }
        isLoadingPerformers.value = false
    }
}
