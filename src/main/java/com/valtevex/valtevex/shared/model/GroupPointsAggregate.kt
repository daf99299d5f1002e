/*
 * Carries summary point statistics and student and classroom counts as a serializable value,
 * mapped to snake_case JSON keys through each SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx decoding fails unless all seven keys are present.
 */
@Serializable
data class GroupPointsAggregate(
    @SerialName("total_points")          val totalPoints: Float,
    @SerialName("average_points")        val averagePoints: Float,
    @SerialName("highest_points")        val highestPoints: Float,
    @SerialName("lowest_points")         val lowestPoints: Float,
    @SerialName("students_meeting_target") val studentsMeetingTarget: Int,
    @SerialName("total_students")        val totalStudents: Int,
    @SerialName("total_classrooms")      val totalClassrooms: Int,
)
