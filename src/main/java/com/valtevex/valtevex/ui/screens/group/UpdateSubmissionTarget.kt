package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableFloatState
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlin.math.roundToInt

/**
 * Updates the submission target, invalidates the group's caches
 * and refreshes the cached GroupDetailViewModel, if any.
 */
suspend fun updateSubmissionTarget(
    repository: GroupRepository,
    groupId: String,
    state: MutableFloatState,
    onUpdated: () -> Unit,
    onFinished: () -> Unit
) {
    // The slider value is rounded to the nearest whole number, e.g. 12.4 becomes 12 and 12.5
    // becomes 13.
    val targetValue = state.floatValue.roundToInt()
    val result = repository.updateGroup(
        groupId = groupId,
        request = UpdateGroupRequest(
            submission_point_target = targetValue
        )
    )
    if (result.isSuccess) {
        println("✅ GroupTargetSettingsScreen: Successfully updated submission target to $targetValue")

        // Invalidate the group's caches
        CacheManager.invalidate(CacheKeys.group(groupId))
        // Drops every cached breakdown entry whose key starts with this group's prefix.
        CacheManager.invalidateByPrefix(CacheKeys.groupBreakdownPrefix(groupId))

        // Also refresh the cached GroupDetailViewModel, if there is one
        val cachedDetailVm = GroupViewModelCache.detailMap[groupId]
        if (cachedDetailVm != null) {
            println("🔄 GroupTargetSettingsScreen: Refreshing cached ViewModel data...")
            cachedDetailVm.refreshInfoData()
            // The new target is passed in directly instead of being reread from the refreshed
            // group.
            cachedDetailVm.loadPointsData(targetValue, forceRefresh = true)
        }

        // onUpdated runs only on success; on failure nothing is invalidated, but onFinished still runs.
        onUpdated()
        onFinished()
    } else {
        println("❌ GroupTargetSettingsScreen: Failed to update submission target to $targetValue")
        onFinished()
    }
}
