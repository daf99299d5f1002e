package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Trend data for a specific month
 */
@Serializable
data class MonthTrendData(
    val month: String,
    val pages: Int
)
