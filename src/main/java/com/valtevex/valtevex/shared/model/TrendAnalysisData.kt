/*
 * Carries a trend summary to and from JSON through kotlinx.serialization, mapping snake_case keys
 * onto the properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both totals default to null, so input without them still decodes.
 */
@Serializable
data class TrendAnalysisData(
    @SerialName("trend_direction") val trendDirection: String,
    @SerialName("trend_percentage") val trendPercentage: Float,
    @SerialName("is_improving") val isImproving: Boolean,
    @SerialName("current_total") val currentTotal: Float? = null,
    @SerialName("previous_total") val previousTotal: Float? = null
)
