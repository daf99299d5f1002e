/*
 * Lays out a trend line chart inside a BoxWithConstraints by stacking several layers in one scope.
 * A Canvas hands the drawing to TrendLineChartDrawer, and Text overlays add a value above each
 * point, three Y-axis labels, one X label per point and an average badge at the top end. Value
 * positions are worked out in pixels from the incoming constraints with the same spacing
 * constants, then turned into dp through the passed density. The overlays draw in the order
 * written, so later layers sit on top of earlier ones.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Content of the trend line chart: the drawn chart, a value label above each point,
 * Y-axis labels, X-axis labels and a badge showing the average value.
 */
@Composable
internal fun BoxWithConstraintsScope.TrendLineChartContent(
    data: List<ChartDataPoint>,
    maxValue: Float,
    primaryColor: Color,
    averageValue: Float,
    averageColor: Color,
    density: Density
) {
    val spaceX = 60f
    val chartPadding = 30f
    val bottomPadding = 40f
    // Horizontal step between points, e.g. width 660 with 5 points gives (660-60-30)/4 = 142.5;
    // coerceAtLeast(1) keeps one point, or an empty list, from dividing by zero or a negative
    // count.
    val itemWidth = (constraints.maxWidth - spaceX - chartPadding) / (data.size - 1).coerceAtLeast(1)
    // Scale ceiling sits 20% above the peak, so the highest value label keeps headroom.
    val maxVisibleValue = maxValue * 1.2f
    // Pixels per value unit, e.g. height 300 and maxValue 100 give (300-20-40)/120 = 2; an
    // all-zero maxValue yields 0, so every label falls on the baseline.
    val yFactor = if (maxVisibleValue != 0f) (constraints.maxHeight - 20f - bottomPadding) / maxVisibleValue else 0f
    Canvas(
        Modifier
            .padding(start = 20.dp, bottom = 20.dp)
            .fillMaxSize(),
    ) {
        // Builds a drawer from the same maxValue, points and colors and applies it to this
        // Canvas's DrawScope.
        TrendLineChartDrawer(
            lineColor = primaryColor,
            averageColor = averageColor,
            maxValue = maxValue,
            averageValue = averageValue,
            points = data
        )(this)
    }
    data.forEachIndexed { index, item ->
        val y = constraints.maxHeight - bottomPadding - (item.value * yFactor)
        // The label is lifted 80 px above its point and nudged 5 dp right of the point's x.
        Text(
            text = item.value.toInt().toString(),
            color = MaterialTheme.colorScheme.onSurface.copy(0.7f),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.offset(
                x = with(density) { (5.dp.toPx() + (spaceX + index * itemWidth)).toDp() },
                y = with(density) { (y - 80f).toDp() })
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            repeat(3) { idx ->
                val yVal = (maxVisibleValue / 2) * (2 - idx)
                Text(
                    text = yVal.toInt().toString(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(0.4f),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier
                .padding(start = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // X labels are spread by SpaceBetween rather than by itemWidth, so they only roughly
            // line up with the points.
            data.forEach { item ->
                Text(
                    text = item.label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(0.5f),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
    // Drawn last, so the badge stays above the chart and every label.
    Box(
        Modifier
            .fillMaxSize()
            .padding(top = 8.dp, end = 8.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = averageColor.copy(alpha = 0.15f)
        ) {
            TrendLineChartAverageBadge(
                value = averageValue,
                color = averageColor
            )
        }
    }
}

/**
 * Average value shown in the badge at the chart's top end.
 */
@Composable
private fun TrendLineChartAverageBadge(value: Float, color: Color) {
    // Shows the average truncated to an integer, not rounded.
    Text(
        text = "Rata-rata: ${value.toInt()}",
        color = color,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}
