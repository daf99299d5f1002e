/*
 * Wraps the shared TrendChart component with a fixed title and layout for the yearly attendance
 * trend, passing the supplied chart data through unchanged.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData

class AttendanceYearlyTrendChart(
    private val trendData: TrendChartData
) {
    @Composable
    fun Content() {
        TrendChart(
            data = trendData,
            title = "Tren Tahunan",
            modifier = Modifier.padding(20.dp).fillMaxWidth()
        )
    }
}
