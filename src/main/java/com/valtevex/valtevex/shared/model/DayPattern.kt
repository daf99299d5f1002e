/*
 * Per-day attendance tally read from snake_case JSON; counts default to zero and attendanceRate to
 * null when those fields are missing.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DayPattern(
    @SerialName("day_name") val dayName: String,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("present_sessions") val presentSessions: Int = 0,
    @SerialName("attendance_rate") val attendanceRate: Float? = null
)
