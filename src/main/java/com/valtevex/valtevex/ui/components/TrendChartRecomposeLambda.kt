/*
 * Keeps the six arguments of a TrendChart call and, when invoked during composition, calls
 * TrendChart again with those exact values.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class TrendChartRecomposeLambda(
    private val data: TrendChartData,
    private val title: String,
    private val modifier: Modifier,
    private val flag: Boolean,
    private val primaryColor: Color,
    private val averageColor: Color
) {
    @Composable
    operator fun invoke() {
        // flag and both colors are passed unchanged by position, so their order must match
        // TrendChart's parameters.
        TrendChart(data, title, modifier, flag, primaryColor, averageColor)
    }
}
