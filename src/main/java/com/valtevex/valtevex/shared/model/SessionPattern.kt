/*
 * Holds one time label's attendance counts and rate under snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent counts decode as zero; an absent rate stays null.
 */
@Serializable
data class SessionPattern(
    @SerialName("time_label") val timeLabel: String,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("present_sessions") val presentSessions: Int = 0,
    @SerialName("attendance_rate") val attendanceRate: Float? = null
)
