/*
 * Immutable serializable summary of classroom quality figures.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The map pairs grade strings with counts, and topQualityStudent may be JSON null.
 */
@Serializable
data class ClassroomQualityStats(
    @SerialName("average_quality") val averageQuality: Float,
    @SerialName("grade_distribution") val gradeDistribution: Map<String, Int>,
    @SerialName("top_quality_student") val topQualityStudent: String?
)
