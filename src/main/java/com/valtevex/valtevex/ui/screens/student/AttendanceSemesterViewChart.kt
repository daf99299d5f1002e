/*
 * Holds a fixed list of chart points and, when invoked, hands them to PointsChart as a bar chart
 * titled "Breakdown per Bulan", padded 20 dp and stretched to full width.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ChartType
import com.valtevex.valtevex.ui.components.PointsChart
import java.util.ArrayList

/** Monthly breakdown bar chart. */
class AttendanceSemesterViewChart(
    private val chartData: ArrayList<ChartDataPoint>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The list is passed as held, and this class never sorts or filters it.
        PointsChart(
            chartData,
            "Breakdown per Bulan",
            ChartType.BAR,
            Modifier.padding(20.dp).fillMaxWidth()
        )
    }
}
