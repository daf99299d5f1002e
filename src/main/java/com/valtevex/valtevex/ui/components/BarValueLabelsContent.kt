/*
 * Draws a whole-number value label above each bar of a bar chart, sized from the
 * BoxWithConstraints that calls Content. The class holds the data points and the peak value.
 * Content takes fixed axis margins off the available size and splits the remaining width evenly
 * among the bars. It then offsets a 32dp-wide centred Text to each bar's horizontal centre, just
 * above the bar's scaled height.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class BarValueLabelsContent(
    val data: List<ChartDataPoint>,
    val maxValue: Float,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // The labels line up with the bars only if the chart itself reserves the same 40dp left
        // and 24dp bottom margins.
        val yAxisWidth = 40.dp
        val xAxisHeight = 24.dp
        val chartWidth = maxWidth - yAxisWidth
        val chartHeight = maxHeight - xAxisHeight
        val totalBars = data.size
        // For example, maxWidth 340dp gives chartWidth 300dp, and 5 points give 60dp bars; with
        // empty data the loop below draws nothing.
        val barWidth = chartWidth / totalBars

        data.forEachIndexed { index, point ->
            val barLeft = yAxisWidth + (barWidth * index)
            // With 60dp bars, index 2 gives barLeft 40 + 120 = 160dp and centerX 190dp, so the
            // 32dp box starts at 174dp.
            val centerX = barLeft + barWidth / 2
            // Bars are scaled against 1.3 × maxValue; the label sits 20dp above the bar top.
            val labelY = chartHeight * (1 - point.value / (maxValue * 1.3f)) - 20.dp

            // With chartHeight 200dp, maxValue 100 and value 65: 1 - 65/130 = 0.5, so 100dp - 20dp
            // puts the label at 80dp; a value of 0 sits 20dp above the baseline.
            Box(
                modifier =
                    Modifier
                        .offset(
                            x = centerX - 16.dp,
                            y = labelY,
                        ).width(32.dp),
                contentAlignment = Alignment.Center,
            ) {
                // toInt truncates, so 65.9 is shown as 65.
                Text(
                    text = point.value.toInt().toString(),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 11.sp,
                )
            }
        }
    }
}
