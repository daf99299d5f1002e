package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Aggregated attendance data for one month.
 */
@Serializable
data class AttendanceMonthlyDataPoint(
    @SerialName("month") val month: Int,
    @SerialName("label") val label: String,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float = 0f,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("students_with_data") val studentsWithData: Int = 0
)
