/*
 * Holds one attendance summary for a time label: session totals and a rate, mapped to snake_case
 * JSON keys through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any of the five keys is absent.
 */
@Serializable
data class AttendanceByTimeLabel(
    @SerialName("time_label") val timeLabel: String,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("present_sessions") val presentSessions: Int,
    @SerialName("absent_sessions") val absentSessions: Int,
    @SerialName("attendance_rate") val attendanceRate: Double
)
