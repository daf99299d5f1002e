/*
 * Fetches assignments with details from the view model's repository. On success it publishes them
 * to the model's assignments state and caches them under the userId key for five minutes.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Duration.Companion.minutes

/**
 * Full assignment details
 */
class AssignmentsDetailJob(
    private val model: EducatorDashboardViewModel,
    private val userId: String
) {
    /**
     * Returns the repository's Result unchanged, so callers still see any failure.
     */
    suspend operator fun invoke() =
        model.assignmentRepository.getMyAssignmentsWithDetails().also { result ->
            if (result.isSuccess) {
                val assignments = result.getOrThrow()
                model._assignments.value = assignments
                CacheManager.put(
                    CacheKeys.educatorAssignmentsList(userId),
                    assignments,
                    5.minutes
                )
            }
        }
}
