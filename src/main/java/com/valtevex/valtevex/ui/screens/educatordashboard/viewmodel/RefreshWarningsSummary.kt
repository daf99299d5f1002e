/*
 * Runs loadWarningsSummaryOnly, then caches the resulting warnings summary for five minutes.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Duration.Companion.minutes

/** Reloads the warnings summary only and caches it when present. */
suspend fun EducatorDashboardViewModel.refreshWarningsSummary(userId: String) {
    loadWarningsSummaryOnly(userId)
    // A null summary is not cached. A value left unchanged by the load is cached as it stands.
    _warningsSummary.value?.let {
        CacheManager.put(
            CacheKeys.educatorWarningsSummary(userId),
            it,
            5.minutes
        )
    }
}
