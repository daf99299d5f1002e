/*
 * Serializable snapshot of an educator's analytics, grouping six required sections under
 * snake_case JSON keys through SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding fails if any of the six keys is missing.
 */
@Serializable
data class EducatorAnalyticsSummary(
    @SerialName("today_stats") val todayStats: TodayStats,
    @SerialName("weekly_performance") val weeklyPerformance: WeeklyPerformance,
    @SerialName("monthly_comparison") val monthlyComparison: MonthlyComparison,
    @SerialName("schedule_performance") val schedulePerformance: SchedulePerformance,
    @SerialName("consistency_score") val consistencyScore: ConsistencyScore,
    @SerialName("absence_requests") val absenceRequests: AbsenceRequests
)
