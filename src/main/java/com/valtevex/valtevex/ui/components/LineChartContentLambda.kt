/*
 * Draws one series inside an XYGraph scope whose x values are String labels and whose y values are
 * Float. classId 0 draws the data points as a line, and classId 1 draws them as vertical bars. Any
 * other classId draws a small Text with a tab's badge count instead. Each branch casts the untyped
 * data to the type it needs.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import io.github.koalaplot.core.bar.VerticalBarPlot
import io.github.koalaplot.core.line.LinePlot
import io.github.koalaplot.core.style.LineStyle
import io.github.koalaplot.core.xygraph.DefaultPoint
import io.github.koalaplot.core.xygraph.XYGraphScope

/**
 * classId decides what data holds. For 0 and 1 it is a List<ChartDataPoint>. For anything else it
 * is a ValtevexTab. A mismatch fails at the cast when composed.
 */
internal class LineChartContentLambda(
    private val classId: Int,
    private val data: Any,
    private val color: Color,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun XYGraphScope<String, Float>.Content() {
        when (classId) {
            0 -> {
                // Each ChartDataPoint becomes a point with its label as the x value and its value
                // as the y value, joined by a 4dp solid line.
                LinePlot(data = (data as List<ChartDataPoint>).map { DefaultPoint(it.label, it.value) }, lineStyle = LineStyle(brush = SolidColor(color), strokeWidth = 4.dp))
            }
            // Each point is wrapped in a BarPoint, and each bar slot is drawn by
            // BarChartBarScope(color), called with this scope and the bar index.
            1 ->
                VerticalBarPlot(
                    data = (data as List<ChartDataPoint>).map { BarPoint(it) },
                    bar = { index -> BarChartBarScope(color)(this, index) },
                )
            else ->
                Text(
                    text = (data as ValtevexTab).badgeCount!!.toString(),
                    color = color,
                    style = MaterialTheme.typography.labelSmall,
                )
        }
    }
}
