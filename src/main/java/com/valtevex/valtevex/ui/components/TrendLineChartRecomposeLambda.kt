/*
 * Keeps the arguments of a TrendLineChart call and repeats that call with them whenever the object
 * is invoked during composition.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TrendLineChartRecomposeLambda(
    private val points: List<*>,
    private val averageValue: Float,
    private val primaryColor: Color,
    private val averageColor: Color
) {
    @Composable
    operator fun invoke() {
        // averageValue fills the same slot that TrendChartContent fills with maxY.
        TrendLineChart(points, averageValue, primaryColor, averageColor)
    }
}
