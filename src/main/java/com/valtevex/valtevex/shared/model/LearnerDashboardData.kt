package com.valtevex.valtevex.shared.model

/**
 * Learner Dashboard Aggregated Data
 * This model holds all the data needs for the Learner Dashboard.
 * Aggregates progress, schedules, achievements, assignments, and weekly stats.
 */
data class LearnerDashboardData(
    val progressSummary: LearnerProgressSummary,
    val todaySchedules: List<LearnerTodaySchedule>,
    val recentAchievements: List<LearnerAchievement>,
    val assignmentSummary: LearnerAssignmentSummary,
    val weeklyProgress: List<LearnerWeeklyProgress>
)
