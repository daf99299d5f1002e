package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Classroom comparison data
 */
@Serializable
data class ClassroomComparison(
    @SerialName("classroom_id")
    val classroomId: String,
    @SerialName("classroom_name")
    val classroomName: String,
    @SerialName("total_students")
    val totalStudents: Int,
    @SerialName("average_points")
    val averagePoints: Float,
    @SerialName("average_quality")
    val averageQuality: Float,
    @SerialName("students_meeting_target")
    val studentsMeetingTarget: Int,
    @SerialName("achievement_rate")
    val achievementRate: Float
)
