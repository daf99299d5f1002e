/*
 * Carries group-level classroom, student and point totals decoded from snake_case JSON.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Points and averages decode as Float; all four keys are required.
 */
@Serializable
data class GroupOverview(
    @SerialName("total_classrooms") val totalClassrooms: Int,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_per_student") val averagePerStudent: Float
)
