/*
 * Holds the current and previous month labels and rates as a serializable record, keyed by
 * snake_case JSON names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both month labels are non-null with no default, so decoding needs them; the rates and
 * improvement may be null.
 */
@Serializable
data class MonthlyComparison(
    @SerialName("current_month") val currentMonth: String,
    @SerialName("current_rate") val currentRate: Float?,
    @SerialName("previous_month") val previousMonth: String,
    @SerialName("previous_rate") val previousRate: Float?,
    val improvement: Float?
)
