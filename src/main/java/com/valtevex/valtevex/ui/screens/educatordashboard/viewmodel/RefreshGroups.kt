/*
 * Fetches the educator's groups through the repository, reads the result from the repository's
 * groups flow, then publishes it to the groups state and caches it for five minutes.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.first

/** Refreshes groups for this educator and caches them. */
suspend fun EducatorDashboardViewModel.refreshGroups(userId: String) {
    groupRepository.getGroupsByUser(userId)
    // first() suspends until the flow emits, then takes that one value.
    val groups = groupRepository.groups.first()
    _groups.value = groups
    CacheManager.put(
        CacheKeys.educatorGroups(userId),
        groups,
        5.minutes
    )
    println("✅ Groups refreshed: ${groups.size} items")
}
