/*
 * Runs one of six cache-aware view-model loaders for userId, chosen by classId.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

/**
 * Initial data loading
 */
class InitialDataJob(
    private val classId: Int,
    private val model: EducatorDashboardViewModel,
    private val userId: String
) {
    suspend operator fun invoke() {
        // Any classId outside 0 to 4, such as 5 or -1, falls through to the warnings summary
        // loader.
        when (classId) {
            0 -> model.loadGroupsSyncWithCache(userId)
            1 -> model.loadAssignmentsSyncWithCache(userId)
            2 -> model.loadAssignmentsSummaryWithCache(userId)
            3 -> model.loadClassroomsSyncWithCache(userId)
            4 -> model.loadStudentWarningsSyncWithCache(userId)
            else -> model.loadWarningsSummaryWithCache(userId)
        }
    }
}
