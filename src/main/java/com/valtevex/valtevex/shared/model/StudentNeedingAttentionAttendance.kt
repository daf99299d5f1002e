package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Student needing attention for attendance.
 */
@Serializable
data class StudentNeedingAttentionAttendance(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("attendance_rate") val attendanceRate: Float? = null,
    @SerialName("sessions_attended") val sessionsAttended: Int = 0,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("problematic_time_slot") val problematicTimeSlot: String? = null,
    @SerialName("problematic_day") val problematicDay: String? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    @SerialName("classroom_name") val classroomName: String? = null,
)
