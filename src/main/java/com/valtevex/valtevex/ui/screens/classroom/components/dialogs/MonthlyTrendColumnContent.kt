/*
 * Returns a padded column whose chart depends on the selected period. MONTHLY draws the monthly
 * points as a bar chart. YEARLY wraps the same points in a TrendChartData summary and draws a
 * trend chart. Any other period leaves the column empty. Both chart branches read the same
 * monthlyData state, and the breakdown is only used for its average rate.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ChartType
import com.valtevex.valtevex.ui.components.PointsChart
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.screens.classroom.models.Period

internal fun MonthlyTrendColumnContent(
    data: ClassroomAttendanceBreakdown,
    selectedPeriod: MutableState<Period>,
    monthlyData: MutableState<List<ChartDataPoint>>
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .padding(20.dp)
    ) {
        // Reading selectedPeriod.value here makes a change of period recompose this column and
        // switch charts.
        when (selectedPeriod.value) {
            Period.MONTHLY -> {
                PointsChart(
                    data = monthlyData.value,
                    title = "Tren Kehadiran Per Bulan",
                    type = ChartType.BAR
                )
            }
            // Fallbacks apply when data is missing: an empty list gives 100 as highest, 0 as
            // lowest and empty labels, and a null average becomes 80. For example, points Jan 90
            // and Feb 70 give highest 90 at Jan and lowest 70 at Feb. On ties, maxByOrNull and
            // minByOrNull keep the first point found.
            Period.YEARLY -> {
                // Points, average rate, highest and lowest monthly rate, and the labels of those two months
                val yearlyTrendData = TrendChartData(
                    monthlyData.value,
                    data.overview.averageAttendanceRate ?: 80.0f,
                    monthlyData.value.maxOfOrNull { it.value } ?: 100.0f,
                    monthlyData.value.minOfOrNull { it.value } ?: 0.0f,
                    monthlyData.value.maxByOrNull { it.value }?.label ?: "",
                    monthlyData.value.minByOrNull { it.value }?.label ?: ""
                )
                TrendChart(
                    yearlyTrendData,
                    "Tren Kehadiran Tahunan",
                    Modifier,
                    false
                )
            }
            else -> {}
        }
    }
}
