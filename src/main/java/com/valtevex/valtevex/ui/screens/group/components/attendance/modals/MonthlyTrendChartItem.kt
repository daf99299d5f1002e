/*
 * Shows monthly attendance counts as a bar chart with a legend, padded by 16dp. Because
 * monthlyData is read during composition, any new list written to it redraws the chart.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ChartType
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.PointsChart

// ── Monthly attendance trend, drawn as a bar chart with PointsChart from ui.components
internal class MonthlyTrendChartItem (
    private val monthlyData: MutableState<List<Pair<String, Int>>>
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        // Each (label, count) pair becomes one bar, so ("Jan", 12) becomes ChartDataPoint("Jan",
        // 12f). The order of the list sets the order of the bars.
        PointsChart(
            data = monthlyData.value.map { (month, count) -> ChartDataPoint(month, count.toFloat()) },
            title = "Tren Kehadiran Per Bulan",
            type = ChartType.BAR,
            modifier = Modifier.padding(16.dp),
            showLegend = true
        )
    }
}
