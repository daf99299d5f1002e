/*
 * Holds one attendance leaderboard row, which kotlinx.serialization maps to JSON with snake_case
 * keys for the multiword fields.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * score and monthsActive default to zero, so JSON without those keys still decodes; the other six
 * fields are required.
 */
@Serializable
data class AttendanceTrendLeaderboardEntry(
    val rank: Int,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("attendance_rate") val attendanceRate: Float,
    @SerialName("sessions_attended") val sessionsAttended: Int,
    @SerialName("total_sessions") val totalSessions: Int,
    val score: Float = 0f,
    @SerialName("months_active") val monthsActive: Int = 0,
)
