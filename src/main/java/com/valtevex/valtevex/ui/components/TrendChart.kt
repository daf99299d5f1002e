/*
 * Renders a points trend card in Compose. TrendChart shows a loading skeleton, an empty card or
 * the full card, and hands the full card's body to TrendChartContent. TrendChartHeader shows the
 * title, the average and a direction icon. TrendStatistics shows the highest and lowest values
 * with their periods through StatCard. TrendLineChart works out a vertical bound from its points
 * and passes it, with the current density, into a full-size BoxWithConstraints.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingDown
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * The loading check runs before the empty check, so a loading chart with no points still shows the
 * skeleton. The caller's modifier goes to the skeleton and the empty card, but not to
 * ValtevexCard.
 */
@Composable
fun TrendChart(
    data: TrendChartData,
    title: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    color: Color = MaterialTheme.colorScheme.primary,
    color2: Color = MaterialTheme.colorScheme.secondary
) {
    if (isLoading) {
        TrendChartLoading(modifier = modifier)
        return
    }

    if (data.points.isEmpty()) {
        EmptyTrendState(modifier = modifier)
        return
    }

    ValtevexCard {
        // TrendChartContent is called and its result is invoked at once with (), inside the card
        // scope, and gets both colors.
        TrendChartContent(title, data, color, color2)()
    }
}

/**
 * Callers must pass a non-empty list, because maxOf throws on an empty one. TrendChart's empty
 * check only guards its own path. Example: with points peaking at 80 and maxY 100, minY is 100;
 * with a peak of 120 it is 120.
 */
@Composable
fun TrendLineChart(
    points: List<ChartDataPoint>,
    maxY: Float,
    color: Color,
    color2: Color
) {
    // The chart's upper bound covers both the largest point and the given value
    val minY = max(points.maxOf { it.value }, maxY)
    // The density is read in composable scope and passed down as a plain argument.
    val density = LocalDensity.current

    // The box fills all the space its parent gives it.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        TrendLineChartContent(points, minY, color, maxY, color2, density)
    }
}

@Composable
fun EmptyTrendState(modifier: Modifier) {
    // An empty card with no content, tinted with surfaceVariant at half alpha, stands in for a
    // chart that has no points.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        )
    ) {
    }
}

@Composable
fun TrendChartLoading(modifier: Modifier) {
    // The skeleton follows the real layout: two title lines and a 32dp circle for the header icon,
    // a large block for the chart and a row for the statistics.
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                ValtevexPlaceholder(
                    modifier = Modifier.size(150.dp, 24.dp),
                    shape = RoundedCornerShape(8.dp)
                )
                Spacer(modifier = Modifier.height(8.dp))
                ValtevexPlaceholder(
                    modifier = Modifier.size(120.dp, 16.dp),
                    shape = RoundedCornerShape(8.dp)
                )
            }
            // It matches the 32dp trend icon in TrendChartHeader.
            ValtevexCircularPlaceholder(size = 32.dp)
        }
        Spacer(modifier = Modifier.height(16.dp))

        ValtevexPlaceholder(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            shape = RoundedCornerShape(16.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))
        // Two equal-weight placeholders with 8dp spacing match the two StatCards in
        // TrendStatistics.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ValtevexPlaceholder(
                modifier = Modifier
                    .weight(1f)
                    .height(80.dp),
                shape = RoundedCornerShape(12.dp)
            )
            ValtevexPlaceholder(
                modifier = Modifier
                    .weight(1f)
                    .height(80.dp),
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}

@Composable
fun TrendChartHeader(
    title: String,
    data: TrendChartData,
    color: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // toInt truncates toward zero, so an average of 87.9 shows as 87.
            Text(
                text = "Rata-rata poin: ${data.averageValue.toInt()}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // The icon points up only when the highest value is more than 20% above the lowest. With a
        // lowest of 100, a highest of 130 passes (130 > 120) and a highest of 115 shows the down
        // icon. When both values are 0, the test fails and the down icon shows.
        Icon(
            imageVector = if (data.highestValue > data.lowestValue * 1.2f) Icons.AutoMirrored.Filled.TrendingUp else Icons.AutoMirrored.Filled.TrendingDown,
            contentDescription = "Trend",
            modifier = Modifier.size(32.dp),
            tint = color
        )
    }
}

@Composable
fun TrendStatistics(data: TrendChartData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Both cards use weight 1f, so they share the row width equally after the 8dp gap.
        StatCard(
            label = "Tertinggi",
            value = "${data.highestValue.toInt()} poin",
            period = data.highestPeriod,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f)
        )
        StatCard(
            label = "Terendah",
            value = "${data.lowestValue.toInt()} poin",
            period = data.lowestPeriod,
            color = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
fun StatCard(
    label: String,
    value: String,
    period: String,
    color: Color,
    modifier: Modifier
) {
    // The surface is filled with the accent color at 8% alpha and has no shadow.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = color.copy(alpha = 0.08f),
        shadowElevation = 0.dp
    ) {
        // As with TrendChartContent, the call returns something that is invoked immediately inside
        // the surface.
        StatCardContent(label, value, color, period)()
    }
}
