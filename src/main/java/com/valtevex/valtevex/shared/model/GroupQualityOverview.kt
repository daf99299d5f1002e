/*
 * Carries a group's average quality and its student counts in four quality bands, serialized under
 * snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No check here ties the four band counts to totalStudents.
 */
@Serializable
data class GroupQualityOverview(
    @SerialName("average_quality") val averageQuality: Float,
    @SerialName("excellent_count") val excellentCount: Int,
    @SerialName("good_count") val goodCount: Int,
    @SerialName("fair_count") val fairCount: Int,
    @SerialName("needs_improvement_count") val needsImprovementCount: Int,
    @SerialName("total_students") val totalStudents: Int
)
