/*
 * Lays out a trend panel from top to bottom: a header, a chart area fixed at 250dp high, and a
 * statistics block. All three read the same TrendChartData, so they always describe one data set.
 * primaryColor is used for both the header and the line. averageColor is passed only to the line
 * chart.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TrendChartContent(
    private val title: String,
    private val trendData: TrendChartData,
    private val primaryColor: Color,
    private val averageColor: Color
) {
    @Composable
    operator fun invoke() {
        // Padding comes before fillMaxWidth, so the 16dp inset sits inside the full width the
        // column takes.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TrendChartHeader(title = title, data = trendData, color = primaryColor)

            Spacer(modifier = Modifier.height(16.dp))

            // A fixed height gives the line chart a bounded drawing area whatever the number of
            // points.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // maxY is given the data's averageValue, and averageColor goes in as the chart's
                // second color.
                TrendLineChart(
                    points = trendData.points,
                    maxY = trendData.averageValue,
                    color = primaryColor,
                    color2 = averageColor
                )
            }

            // There is a 12dp gap between the chart box and the statistics, smaller than the 16dp
            // above the chart.
            Spacer(modifier = Modifier.height(12.dp))
            TrendStatistics(data = trendData)
        }
    }
}
