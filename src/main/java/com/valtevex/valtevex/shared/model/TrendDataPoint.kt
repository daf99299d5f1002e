/*
 * Serializable labelled value for a trend series, where month defaults to null when absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class TrendDataPoint(
    val label: String,
    val value: Double,
    val month: Int? = null
)
