/*
 * Carries group quality statistics: an average, a grade-to-count map, and nullable top student and
 * classroom names as snake_case JSON.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Grade keys are free strings, so no fixed set of grades is enforced here.
 */
@Serializable
data class GroupQualityStats(
    @SerialName("average_quality") val averageQuality: Float,
    @SerialName("grade_distribution") val gradeDistribution: Map<String, Int>,
    @SerialName("top_quality_student") val topQualityStudent: String?,
    @SerialName("top_quality_classroom") val topQualityClassroom: String?
)
