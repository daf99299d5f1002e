/*
 * Forwards every stored argument unchanged to PointsChart. Holding an instance and invoking it
 * inside a composition draws the chart with those settings.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class PointsChartScopeLambda(
    private val data: List<ChartDataPoint>,
    private val title: String,
    private val chartType: ChartType,
    private val modifier: Modifier,
    private val animated: Boolean,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        PointsChart(
            data = data,
            title = title,
            chartType = chartType,
            modifier = modifier,
            animated = animated,
            color = color,
        )
    }
}
