/*
 * Holds an attendance trend decoded from JSON with snake_case keys; only the direction is
 * required.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to zero or empty defaults, but an explicit JSON null still decodes as
 * null, so readers must handle both.
 */
@Serializable
data class AttendanceTrendDirection(
    @SerialName("trend_direction")
    val trendDirection: String,
    @SerialName("trend_percentage")
    val trendPercentage: Float? = 0f,
    @SerialName("first_period_rate")
    val firstPeriodRate: Float? = 0f,
    @SerialName("last_period_rate")
    val lastPeriodRate: Float? = 0f,
    @SerialName("first_period_label")
    val firstPeriodLabel: String? = "",
    @SerialName("last_period_label")
    val lastPeriodLabel: String? = ""
)
