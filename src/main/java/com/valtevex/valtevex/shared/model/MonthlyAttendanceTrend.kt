/*
 * Carries one month's attendance summary as kotlinx.serialization data, mapping each property to a
 * snake_case JSON key through @SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of these keys is missing.
 */
@Serializable
data class MonthlyAttendanceTrend(
    @SerialName("month") val month: Int,
    @SerialName("month_name") val monthName: String,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("total_present_sessions") val totalPresentSessions: Int,
    @SerialName("highest_rate") val highestRate: Float,
    @SerialName("lowest_rate") val lowestRate: Float
)
