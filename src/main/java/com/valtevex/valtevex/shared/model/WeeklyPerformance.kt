/*
 * Serializable weekly session counts and rates, read from snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WeeklyPerformance(
    @SerialName("completed_sessions") val completedSessions: Int,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("attendance_rate") val attendanceRate: Float?,
    @SerialName("change_from_last_week") val changeFromLastWeek: Float?
)
