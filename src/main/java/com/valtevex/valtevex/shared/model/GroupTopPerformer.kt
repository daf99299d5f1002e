/*
 * Serializable record of a ranked student with classroom, points and quality score, whose
 * serialized keys are the snake_case names given by @SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Totals are Float here, so fractional points decode, while GroupStudentRankingData keeps them as
 * Int.
 */
@Serializable
data class GroupTopPerformer(
    val rank: Int,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("classroom_name") val classroomName: String,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("quality_score") val qualityScore: Float
)
