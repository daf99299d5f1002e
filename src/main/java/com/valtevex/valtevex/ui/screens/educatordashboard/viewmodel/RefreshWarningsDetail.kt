/*
 * Fetches the student warnings from the classroom repository. On success it publishes them and
 * caches them for five minutes. On failure the state and cache stay as they were, and nothing is
 * thrown or logged.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Duration.Companion.minutes

/** Reloads the student warnings list and caches it on success. */
suspend fun EducatorDashboardViewModel.refreshWarningsDetail(userId: String) {
    val result = classroomRepository.getEducatorStudentWarnings(userId)
    if (result.isSuccess) {
        // getOrThrow cannot throw here because isSuccess was checked first.
        val warnings = result.getOrThrow()
        _studentWarnings.value = warnings
        CacheManager.put(
            CacheKeys.educatorStudentWarnings(userId),
            warnings,
            5.minutes
        )
    }
}
