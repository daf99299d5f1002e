package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Aggregated ziyadah (memorization) statistics for a classroom.
 */
@Serializable
data class ClassroomZiyadahStats(
    @SerialName("total_pages") val totalPages: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_per_student") val averagePerStudent: Float,
    @SerialName("top_student_name") val topStudentName: String?,
    @SerialName("top_student_pages") val topStudentPages: Int,
)
