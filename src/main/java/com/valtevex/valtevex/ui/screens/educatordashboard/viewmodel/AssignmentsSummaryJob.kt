package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlin.time.Duration.Companion.minutes

/**
 * Assignments summary
 */
class AssignmentsSummaryJob(
    private val model: EducatorDashboardViewModel,
    private val userId: String

) {
    suspend operator fun invoke() {
        // A failed fetch yields the summary of an empty list
       val summary = model.assignmentRepository.getMyAssignmentsWithDetails().getOrNull()
            .orEmpty()
            .let(model::calculateAssignmentsSummaryFromList)

        // Published and cached even when the fetch failed, so a failure replaces the shown summary
        // with the empty-list one for five minutes.
        model._assignmentsSummary.value = summary
        CacheManager.put(
            CacheKeys.educatorAssignmentsSummary(userId),
            summary,
            5.minutes
        )
    }
}
