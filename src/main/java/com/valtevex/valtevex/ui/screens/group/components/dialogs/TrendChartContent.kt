/*
 * Wraps the shared trend chart for the group trend dialog, packing the monthly points and the
 * precomputed average, highest and lowest figures into one chart data object. The title is fixed,
 * and the chart fills the width at a fixed 250dp height.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.components.TrendChart

/**
 * Monthly attendance chart; missing highest/lowest points fall back to 0 and an empty label.
 */
@Composable
internal fun TrendChartContent(
    averageRate: Float,
    highestPoint: ChartDataPoint?,
    lowestPoint: ChartDataPoint?,
    monthlyData: MutableState<List<ChartDataPoint>>,
) {
    // The points come from the state's current value, which subscribes this composable to that
    // state, so assigning a new list redraws the chart. The average and extremes are passed in as
    // they are and are not derived from these points, so the caller must compute them from the
    // same list.
    TrendChart(
        data = TrendChartData(
            points = monthlyData.value,
            averageValue = averageRate,
            highestValue = highestPoint?.value ?: 0f,
            lowestValue = lowestPoint?.value ?: 0f,
            highestPeriod = highestPoint?.label ?: "",
            lowestPeriod = lowestPoint?.label ?: "",
        ),
        title = "Tren Kehadiran",
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp),
    )
}
