/*
 * Triggers loading the next page of top performers when called, but only if no load is running,
 * more data is flagged and fewer than 50 performers are held. The loader receives the caller's own
 * MutableState objects, so its updates reach the UI directly.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadMorePerformersAction(
    private val scope: CoroutineScope,
    private val isLoadingPerformers: MutableState<Boolean>,
    private val hasMoreData: MutableState<Boolean>,
    private val topPerformers: MutableState<List<GroupTopPerformer>>,
    private val repository: MemorizationRepository,
    private val groupId: String,
    private val dataYear: Int,
    private val monthRange: Pair<Int, Int>,
    private val lastRank: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        if (!isLoadingPerformers.value && hasMoreData.value && topPerformers.value.size < 50) {
            // A new loader is built on each call. It holds no state of its own, so all paging
            // progress lives in the shared MutableState objects.
            val loader = TrendPerformersLoader(
                repository, groupId, dataYear, monthRange,
                isLoadingPerformers, topPerformers, lastRank, hasMoreData
            )
            scope.launch {
                loader.loadMore()
            }
        }
    }
}
