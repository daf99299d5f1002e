/*
 * Turns a StudentPointsYear into TrendChartData and draws it with TrendChart inside a padded card,
 * using the theme's primary and secondary colors. pointsYear is non-null here, so a caller must
 * already hold year data before composing this card. The loading state is not handled in this card
 * but is passed on to TrendChart.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData

@Composable
fun YearlyTrendCard(
    pointsYear: StudentPointsYear,
    isLoading: Boolean
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The chart data is rebuilt on each recomposition. Points follow the order of
            // monthlyBreakdown, and each label is the first three characters of the month name, so
            // "January" becomes "Jan", while shorter names are kept whole.
            val trendData = TrendChartData(
                points = pointsYear.monthlyBreakdown.map { monthData ->
                    ChartDataPoint(monthData.monthName.take(3), monthData.points, null)
                },
                averageValue = pointsYear.averagePerMonth,
                highestValue = pointsYear.highestPoints,
                lowestValue = pointsYear.lowestPoints,
                highestPeriod = pointsYear.bestMonth,
                lowestPeriod = pointsYear.worstMonth
            )

            // isLoading is forwarded unchanged, so TrendChart decides how the chart looks while
            // data loads.
            TrendChart(
                data = trendData,
                title = "Tren Tahunan",
                isLoading = isLoading,
                color = MaterialTheme.colorScheme.primary,
                color2 = MaterialTheme.colorScheme.secondary
            )
        }
    }
}
