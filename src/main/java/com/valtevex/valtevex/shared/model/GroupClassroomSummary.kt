/*
 * Holds one classroom's point summary for JSON exchange, mapping snake_case keys onto camelCase
 * properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * rank has no SerialName, so its JSON key is the property name itself; only the two top-student
 * fields accept null.
 */
@Serializable
data class GroupClassroomSummary(
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("classroom_name") val classroomName: String,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_points") val averagePoints: Float,
    @SerialName("top_student_name") val topStudentName: String?,
    @SerialName("top_student_points") val topStudentPoints: Float?,
    val rank: Int
)
