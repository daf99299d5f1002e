/*
 * Carries one month's attendance counts and an optional rate, mapped to snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing count keys decode as zero and a missing rate as null, but year and month must be
 * present.
 */
@Serializable
data class MonthlyAttendanceData(
    @SerialName("year") val year: Int,
    @SerialName("month") val month: Int,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("present_sessions") val presentSessions: Int = 0,
    @SerialName("absent_sessions") val absentSessions: Int = 0,
    @SerialName("attendance_rate") val attendanceRate: Float? = null
)
