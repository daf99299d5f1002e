/*
 * Holds a serializable snapshot of how many students reached a target point count, with its fields
 * mapped to snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TargetAchievementStats(
    @SerialName("target_points") val targetPoints: Int,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("students_achieved") val studentsAchieved: Int,
    @SerialName("achievement_percentage") val achievementPercentage: Float
)
