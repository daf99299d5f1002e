/*
 * Carries one student's attendance figures and ranking within a group, read from and written to
 * JSON through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Score and rank have no SerialName, so renaming either property also changes its JSON key.
 */
@Serializable
data class GroupAttendanceTopPerformer(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("classroom_name") val classroomName: String,
    @SerialName("attendance_rate") val attendanceRate: Float,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("total_present_sessions") val totalPresentSessions: Int,
    val score: Float,
    val rank: Int
)
