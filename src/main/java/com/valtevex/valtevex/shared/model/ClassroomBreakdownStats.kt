/*
 * Holds one classroom's attendance figures and rank, encoded to and from JSON with snake_case keys
 * through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input may omit the average rate, which becomes null, and the session counts, which become zero,
 * but id, name, student count and rank must be present.
 */
@Serializable
data class ClassroomBreakdownStats(
    @SerialName("classroom_id")
    val classroomId: String,
    @SerialName("classroom_name")
    val classroomName: String,
    @SerialName("total_students")
    val totalStudents: Int,
    @SerialName("average_attendance_rate")
    val averageAttendanceRate: Float? = null,
    @SerialName("total_present_sessions")
    val totalPresentSessions: Int = 0,
    @SerialName("total_sessions")
    val totalSessions: Int = 0,
    @SerialName("rank")
    val rank: Int,
)
