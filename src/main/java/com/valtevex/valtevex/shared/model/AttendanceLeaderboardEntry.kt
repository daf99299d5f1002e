/*
 * Holds one attendance leaderboard row for kotlinx.serialization, mapping the snake_case keys to
 * Kotlin properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Score defaults to 0 and both classroom fields to null, so JSON without those keys still decodes,
 * while the other six keys must be present.
 */
@Serializable
data class AttendanceLeaderboardEntry(
    @SerialName("rank") val rank: Int,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("attendance_rate") val attendanceRate: Float,
    @SerialName("sessions_attended") val sessionsAttended: Int,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("score") val score: Float = 0f,
    @SerialName("classroom_id") val classroomId: String? = null,
    @SerialName("classroom_name") val classroomName: String? = null,
)
