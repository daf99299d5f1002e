/*
 * Refreshes the educator dashboard in three ordered stages after clearing its cached data.
 * Classrooms and groups load in parallel first, then the agenda, then four warning and assignment
 * refreshes in parallel. The classroom and group refreshing flags stay true until the first stage
 * finishes. If any stage throws, the catch block logs the error and lowers both flags, and later
 * stages are skipped.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// ==================== REFRESH DASHBOARD ====================

suspend fun EducatorDashboardViewModel.refreshDashboard(scope: CoroutineScope) {
    // Without a signed-in user ID the refresh stops before touching the cache or any refreshing
    // flag.
    val userId = authManager.getCurrentAuthUserId() ?: run {
        println("❌ EducatorDashboardViewModel: No user ID, aborting refresh")
        return
    }
    try {
        // Clearing the cache first means no old dashboard entry is read during the refresh; each
        // stage writes a fresh entry as it completes.
        CacheKeys.invalidateDashboard(userId)
        println("🗑️ EducatorDashboardViewModel: Cache invalidated")

        // Both flags go up before the two jobs start and come down only after awaitAll returns, or
        // in the catch block.
        _isRefreshingClassrooms.value = true
        _isRefreshingGroups.value = true
        println("🔄 Step 1: Refreshing classrooms and groups...")
        val classroomsDeferred = scope.async { refreshClassrooms(userId) }
        val groupsDeferred = scope.async { refreshGroups(userId) }
        // awaitAll rethrows the first failure, which skips the flag reset below and the later
        // stages and goes straight to the catch block.
        awaitAll(classroomsDeferred, groupsDeferred)
        _isRefreshingClassrooms.value = false
        _isRefreshingGroups.value = false

        println("🔄 Step 2: Refreshing agenda...")
        loadUnifiedAgenda(userId)
        // The agenda cache key uses today's date in the device time zone, so a refresh just after
        // midnight writes under the new day's key.
        val today = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault()).date
        // Caches whatever the agenda state holds once loadUnifiedAgenda returns.
        CacheManager.put(CacheKeys.educatorAgenda(userId, today), _unifiedAgendaItems.value, 5.minutes)

        println("🔄 Step 3: Refreshing warnings and assignments...")
        // These four refreshes start together and awaitAll waits for all of them.
        val warningsSummaryDeferred = scope.async { refreshWarningsSummary(userId) }
        val warningsDetailDeferred = scope.async { refreshWarningsDetail(userId) }
        val assignmentsSummaryDeferred = scope.async { refreshAssignmentsSummary(userId) }
        val assignmentsDetailDeferred = scope.async { refreshAssignmentsDetail(userId) }
        awaitAll(
            warningsSummaryDeferred,
            warningsDetailDeferred,
            assignmentsSummaryDeferred,
            assignmentsDetailDeferred
        )

        println("✅ EducatorDashboardViewModel: Refresh complete")
    } catch (e: Exception) {
        println("❌ EducatorDashboardViewModel: Refresh failed - ${e.message}")
        e.printStackTrace()
        // Both flags are reset here because a failure in the first stage happens before they are
        // lowered.
        _isRefreshingClassrooms.value = false
        _isRefreshingGroups.value = false
    }
}
