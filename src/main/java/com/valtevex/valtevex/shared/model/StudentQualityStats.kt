/*
 * Serializable summary of a student's score statistics, mapped to snake_case JSON keys through
 * SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field is nullable or defaulted, so decoding fails when any of the four keys is absent.
 */
@Serializable
data class StudentQualityStats(
    @SerialName("average_score") val averageScore: Float,
    @SerialName("score_distribution") val scoreDistribution: Map<String, Int>,
    @SerialName("quality_trend") val qualityTrend: String,
    @SerialName("best_category") val bestCategory: String
)
