/*
 * Pairs a trend percentage with a direction label, serialized under snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as 0 and "stable".
 */
@Serializable
data class GroupMemberTrendDirection(
    @SerialName("trend_percentage") val trendPercentage: Float = 0f,
    @SerialName("trend_direction") val trendDirection: String = "stable"
)
