/*
 * Turns a list of monthly attendance records into a trend chart, or into a placeholder text when
 * the list is empty. Each month becomes one labelled, colour-coded chart point. The average,
 * highest and lowest figures come only from months whose rate is non-null, so they can differ from
 * the plotted points. Everything is handed to TrendChart in one TrendChartData.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MonthlyAttendanceData
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.components.getIndonesianMonthName

/**
 * Months are used in the order given; that order sets the chart's point order and decides ties for
 * highest and lowest month.
 */
class TrendChartCardContent(private val monthlyData: List<MonthlyAttendanceData>) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list skips all statistics and shows only the no-data text.
            if (monthlyData.isNotEmpty()) {
                val chartPoints = monthlyData.map { monthData ->
                    val monthName = getIndonesianMonthName(monthData.month).take(3)
                    // A month with no rate is still plotted, at 0.
                    val rate = monthData.attendanceRate ?: 0f
                    ChartDataPoint(
                        label = monthName,
                        value = rate,
                        color = when {
                            // Colour bands: 92 gives tertiary, 80 gives primary and 60 gives
                            // secondary.
                            rate >= 90 -> MaterialTheme.colorScheme.tertiary
                            rate >= 75 -> MaterialTheme.colorScheme.primary
                            else -> MaterialTheme.colorScheme.secondary
                        }
                    )
                }
                // Example: rates 80, null and 90 give an average of 85, a max of 90 and a min of
                // 80.
                val values = monthlyData.mapNotNull { it.attendanceRate }
                val average = if (values.isNotEmpty()) values.average().toFloat() else 0f
                val maxValue = values.maxOrNull() ?: 0f
                val minValue = values.minOrNull() ?: 0f
                // find returns the first month with exactly that rate, so ties go to the earlier
                // month. If every rate is null, max and min are 0, no month matches, and both
                // period texts become "-".
                val maxMonth = monthlyData.find { it.attendanceRate == maxValue }
                val minMonth = monthlyData.find { it.attendanceRate == minValue }

                TrendChart(
                    data = TrendChartData(
                        points = chartPoints,
                        averageValue = average,
                        highestValue = maxValue,
                        lowestValue = minValue,
                        highestPeriod = maxMonth?.let { getIndonesianMonthName(it.month) } ?: "-",
                        lowestPeriod = minMonth?.let { getIndonesianMonthName(it.month) } ?: "-"
                    ),
                    title = "Tren Kehadiran",
                    modifier = Modifier.fillMaxWidth().height(200.dp)
                )
            } else {
                Text(
                    "Tidak ada data",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
