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
        // A failed fetch leaves the shown and cached summary as it is
       val summary = (model.assignmentRepository.getMyAssignmentsWithDetails().getOrNull() ?: return)
            .let(model::calculateAssignmentsSummaryFromList)

        // Published and cached only after a successful fetch, for five minutes.
        model._assignmentsSummary.value = summary
        CacheManager.put(
            CacheKeys.educatorAssignmentsSummary(userId),
            summary,
            5.minutes
        )
    }
}
