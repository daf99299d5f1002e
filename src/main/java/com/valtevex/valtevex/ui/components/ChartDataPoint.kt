package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Simple data point with single value
 */
@Immutable
data class ChartDataPoint(
    val label: String,
    val value: Float,
    val color: Color? = null
)
