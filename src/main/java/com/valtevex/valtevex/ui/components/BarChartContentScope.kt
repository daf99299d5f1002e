/*
 * Builds a koalaplot XYGraph from a list of chart points. String categories run along x, and the
 * caller's BarYAxisModel runs along y. Y tick labels pass through the supplied formatter, and each
 * point becomes one bar drawn by BarChartBarScope in the given color.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import io.github.koalaplot.core.bar.VerticalBarPlot
import io.github.koalaplot.core.style.LineStyle
import io.github.koalaplot.core.xygraph.AxisModel
import io.github.koalaplot.core.xygraph.XYGraph
import io.github.koalaplot.core.xygraph.rememberAxisStyle

internal class BarChartContentScope(
    private val xAxisModel: AxisModel<String>,
    private val yAxisModel: BarYAxisModel,
    private val yAxisLabelFormatter: (Float) -> String,
    private val data: List<ChartDataPoint>,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        // Both axis lines use onSurfaceVariant at 40% alpha, and the horizontal grid lines use
        // outlineVariant at 15% with a 1dp stroke. This keeps the frame fainter than the bars
        // drawn on top of it.
        XYGraph(
            xAxisModel = xAxisModel,
            yAxisModel = yAxisModel,
            xAxisStyle = rememberAxisStyle(
                color =
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(
                        alpha = 0.4f,
                    ),
            ),
            yAxisStyle = rememberAxisStyle(
                color =
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(
                        alpha = 0.4f,
                    ),
            ),
            yAxisLabels = remember { { value: Float -> yAxisLabelFormatter(value) } },
            horizontalMajorGridLineStyle =
                LineStyle(
                    brush = SolidColor(
                        MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f),
                    ),
                    strokeWidth = 1.dp,
                ),
            content = {
                val barPoints =
                    remember(data) {
                        // The points are rewrapped as BarPoint entries only when data changes, so
                        // recompositions reuse the same list. Each bar then spans from 0 up to its
                        // point's value.
                        data.map { BarPoint(it) }
                    }

                VerticalBarPlot(
                    data = barPoints,
                    bar = { index -> BarChartBarScope(color)(this, index) },
                )
            },
        )
    }
}
