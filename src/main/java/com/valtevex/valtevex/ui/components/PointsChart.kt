/*
 * Renders a titled points chart as either a line or a bar plot using koalaplot, for a list of
 * labelled values. PointsChart owns the flow: an empty list shows a placeholder card and returns;
 * otherwise it draws a header with a truncated total, dispatches on ChartType to the line or bar
 * content inside a 250dp box, and may add a Max/Avg/Min legend. Both chart variants map the labels
 * onto a category x-axis and build a y-axis from zero to the largest value plus headroom. The bar
 * variant stacks a second layer over the graph that places each value as text, reusing that same
 * axis maximum so the labels line up with the bar heights.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.koalaplot.core.ChartLayout
import io.github.koalaplot.core.bar.DefaultVerticalBar
import io.github.koalaplot.core.bar.VerticalBarPlot
import io.github.koalaplot.core.line.LinePlot
import io.github.koalaplot.core.style.LineStyle
import io.github.koalaplot.core.xygraph.AxisStyle
import io.github.koalaplot.core.xygraph.CategoryAxisModel
import io.github.koalaplot.core.xygraph.DefaultPoint
import io.github.koalaplot.core.xygraph.FloatLinearAxisModel
import io.github.koalaplot.core.xygraph.TickPosition
import io.github.koalaplot.core.xygraph.XYGraph

/**
 * PointsChart - Chart poin dengan ZenreDor
 * Support: Line Chart, Bar Chart
 * 
 * Usage:
 * PointsChart(
 *     data = chartData,
 *     title = "Statistik Poin Mingguan",
 *     type = ChartType.LINE
 * )
 */
enum class ChartType {
    /**
     * PointsChart's when block maps LINE to LineChartContent and BAR to BarChartContent, so a new
     * constant needs its own branch there.
     */
    LINE, BAR
}

/**
 * The value passed as color tints the trend icon and the plotted line or bars. The legend instead
 * uses the theme's primary, secondary and tertiary colors.
 */
@Composable
fun PointsChart(
    data            : List<ChartDataPoint>,
    title           : String,
    type            : ChartType,
    modifier        : Modifier  = Modifier,
    showLegend      : Boolean   = true,
    color           : Color     = MaterialTheme.colorScheme.primary
) {
    // The early return is what keeps every later step from seeing an empty list: maxOf and minOf
    // would throw on one, and BarValueLabels divides by data.size.
    if (data.isEmpty()) {
        EmptyChartState(modifier)
        return
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text  = title,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                
                // Summing as Double and then calling toInt truncates the fraction, so 1.5 and 2.7
                // give a total of 4, not 4.2 or 5.
                val total = data.sumOf { it.value.toDouble() }.toInt()
                Text(
                    text  = "Total: $total poin",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            Icon(
                imageVector = Icons.AutoMirrored.Rounded.TrendingUp,
                contentDescription = "Trend",
                tint = color
            )
        }

        Spacer(Modifier.height(16.dp))

        // Chart Area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .pointerInput(Unit) {
                }
        ) {
            // Both branches receive the same data and color. Only the headroom on the y-axis
            // differs between them: 1.2 for lines and 1.3 for bars.
            when (type) {
                ChartType.LINE -> LineChartContent(data, color)
                ChartType.BAR  -> BarChartContent(data, color)
            }
        }

        // Legend
        if (showLegend && data.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            val max = data.maxOf { it.value }
            val min = data.minOf { it.value }
            // average() returns a Double that is narrowed to Float. ChartLegend then truncates it,
            // so the values 10, 20 and 25 show an Avg of 18 (from 18.33).
            val avg = data.map { it.value }.average().toFloat()

            ChartLegend(max, min, avg)
        }
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Private Composables
// ──────────────────────────────────────────────────────────────────────────

@Composable
private fun LineChartContent(
    data: List<ChartDataPoint>,
    color: Color
) {
    // Labels become the categories in list order, so two points with the same label fall onto one
    // category.
    val xLabels = data.map { it.label }
    val xAxis = CategoryAxisModel(xLabels)

    // The 100f fallback only applies to an empty list, and PointsChart never passes one.
    val maxVal = data.maxOfOrNull { it.value } ?: 100f
    // The axis always starts at 0 and gets 20% headroom above the largest value, so a max of 50
    // gives a range of 0 to 60.
    val yAxisModel = FloatLinearAxisModel(0f..(maxVal * 1.2f))

    ChartLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The line chart's graph: faint axes and grid, a 4dp line.
        LineChartContent(xAxis, yAxisModel, data, color, 0).Content()
    }
}

@Composable
private fun BarChartContent(
    data: List<ChartDataPoint>,
    color: Color
) {
    // The same label list serves as both the axis categories and the bars' xData, so the two have
    // to stay in the same order.
    val xLabels = data.map { it.label }
    val xAxis = CategoryAxisModel(xLabels)

    val maxVal = data.maxOfOrNull { it.value } ?: 100f
    // Bars get 30% headroom, so a max of 40 gives a 0 to 52 axis. That same 52 is passed to
    // BarValueLabels so the text heights match the bar heights.
    val yAxisModel = FloatLinearAxisModel(0f..(maxVal * 1.3f))

    // Formats y-axis values as whole numbers
    val valueLabel = remember { { value: Float -> value.toInt().toString() } }

    // The Box stacks two layers: the graph is drawn first and BarValueLabels is drawn second, on
    // top of it, over the same full area.
    Box(modifier = Modifier.fillMaxSize()) {
        ChartLayout(
            modifier = Modifier.fillMaxSize(),
        ) {
            XYGraph(
                xAxisModel = xAxis,
                yAxisModel = yAxisModel,
                xAxisStyle = rememberAxisStyle(MaterialTheme.colorScheme.outline),
                yAxisStyle = rememberAxisStyle(MaterialTheme.colorScheme.outline),
                // koalaplot 0.9.0 takes the y labels as a String formatter here.
                yAxisLabels = valueLabel
            ) {
                // barWidth 0.6f is the fraction of each category slot the bar fills.
                // BarValueLabels repeats that 0.6 when it places the labels horizontally.
                VerticalBarPlot(
                    xData = data.map { it.label },
                    yData = data.map { it.value },
                    bar = { DefaultVerticalBar(SolidColor(color)) },
                    barWidth = 0.6f
                )
            }
        }

        // Overlay value labels on top
        BarValueLabels(data, maxVal * 1.3f, color)
    }
}

/**
 * This layer places one value label per point over the bars. It works in pixels taken from its own
 * constraints, not in the graph's plot-area coordinates.
 */
@Composable
private fun BarValueLabels(
    data: List<ChartDataPoint>,
    maxValue: Float,
    color: Color
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        val density = LocalDensity.current
        // Each point gets an equal slot of maxWidth / size pixels, and the bar width is 60% of
        // that slot. For example, 600px and 4 points give a 150px slot and a 90px bar width.
        val barWidth = (constraints.maxWidth / data.size.toFloat()) * 0.6f
        
        // Continuing the example, index 1 gives xOffset = 150 × 1 + 45 = 195px, measured from the
        // left edge. That offset is where the text's left edge starts.
        data.forEachIndexed { index, point ->
            val xOffset = (constraints.maxWidth / data.size.toFloat()) * index + (barWidth / 2)
            // Normalizing against the padded maximum keeps the fraction below 1. A value of 50
            // with maxValue 65 gives about 0.769, and the maxValue > 0 check avoids dividing by
            // zero.
            val normalizedHeight = if (maxValue > 0f) point.value / maxValue else 0f
            // The y coordinate counts down from the top. With a 500px height, 500 × (1 − 0.769) ≈
            // 115px, and the modifier below raises the text a further 18px, to about 97px.
            val yOffset = constraints.maxHeight * (1f - normalizedHeight)

            Text(
                text  = point.value.toInt().toString(),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                modifier = Modifier.offset(
                    x = with(density) { xOffset.toDp() },
                    y = with(density) { (yOffset - 18).toDp() }
                )
            )
        }
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Legends & Helpers
// ──────────────────────────────────────────────────────────────────────────

@Composable
private fun ChartLegend(max: Float, min: Float, avg: Float) {
    // The legend shows the values that PointsChart computed over the whole list, each truncated to
    // an Int before display.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The items run Max, Avg, Min from left to right, and each is colored from the theme
            // rather than from the chart's color.
            LegendItem("Max", max.toInt().toString(), MaterialTheme.colorScheme.primary)
            LegendItem("Avg", avg.toInt().toString(), MaterialTheme.colorScheme.secondary)
            LegendItem("Min", min.toInt().toString(), MaterialTheme.colorScheme.tertiary)
        }
    }
}

/**
 * This is a public stacked pair with the value above a smaller label. It takes the value as an
 * already formatted string.
 */
@Composable
fun LegendItem(label: String, value: String, color: Color) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text  = value,
            style = MaterialTheme.typography.titleMedium,
            color = color,
            fontWeight = FontWeight.Bold
        )
        Text(
            text  = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * The placeholder applies the caller's modifier to its card, so PointsChart keeps the same outer
 * sizing when there is no data.
 */
@Composable
private fun EmptyChartState(modifier: Modifier) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "📊",
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Belum ada data",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

// Axis style without ticks and with a thin axis line
@Composable
private fun rememberAxisStyle(color: Color, labelRotation: Int = 0): AxisStyle =
    remember(color, labelRotation) {
        // remember is keyed on color and labelRotation, so the AxisStyle is rebuilt only when one
        // of them changes, for example when the theme's outline color switches.
        AxisStyle(color, 0.dp, 0.dp, TickPosition.None, 1.dp, labelRotation)
    }
