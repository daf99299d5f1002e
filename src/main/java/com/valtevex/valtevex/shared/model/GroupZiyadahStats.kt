/*
 * Holds group-wide page and point totals, the per-student average, and the top student's details,
 * read from JSON with snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the top student's name and classroom are nullable, so only they accept null values.
 */
@Serializable
data class GroupZiyadahStats(
    @SerialName("total_pages") val totalPages: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_per_student") val averagePerStudent: Float,
    @SerialName("top_student_name") val topStudentName: String?,
    @SerialName("top_student_pages") val topStudentPages: Int,
    @SerialName("top_student_classroom") val topStudentClassroom: String?,
)
