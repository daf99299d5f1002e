package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Aggregated attendance summary across all students in a classroom.
 */
@Serializable
data class GroupClassroomAttendanceSummary(
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("classroom_name") val classroomName: String,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("total_sessions") val totalSessions: Int,
    @SerialName("total_present_sessions") val totalPresentSessions: Int,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float,
    @SerialName("top_student_name") val topStudentName: String?,
    @SerialName("top_student_rate") val topStudentRate: Float?,
    val rank: Int
)
