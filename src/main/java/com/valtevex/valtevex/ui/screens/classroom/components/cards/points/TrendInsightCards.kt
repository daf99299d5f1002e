/*
 * Wraps points-analysis data in ValtevexCard containers and hands it to the matching content
 * composable, after choosing a colour, icon or subset of data. Each card is independent and shares
 * no state. The alerts, recommendations and chart cards emit nothing when there is nothing to
 * show.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.TrendingDown
import androidx.compose.material.icons.rounded.TrendingFlat
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.valtevex.valtevex.shared.model.AlertData
import com.valtevex.valtevex.shared.model.BalanceAnalysisData
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.TrendAnalysisData
import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
fun TrendPerformanceCard(
    data: TrendAnalysisData,
    periodType: String?
) {
    // Only "MENINGKAT" and "MENURUN" get fixed colours; any other direction falls back to the
    // theme primary. The icon choice below uses the same keys, so colour and icon always match.
    val trendColor = when (data.trendDirection) {
        "MENINGKAT" -> Color(0xFF4CAF50)
        "MENURUN" -> Color(0xFFFF5722)
        else -> MaterialTheme.colorScheme.primary
    }

    val trendIcon = when (data.trendDirection) {
        "MENINGKAT" -> Icons.Rounded.TrendingUp
        "MENURUN" -> Icons.Rounded.TrendingDown
        else -> Icons.Rounded.TrendingFlat
    }

    ValtevexCard {
        TrendPerformanceCardContent(
            comparisonInfo = periodType ?: "",
            trendAnalysis = data,
            trendColor = trendColor,
            trendIcon = trendIcon
        )
    }
}

@Composable
fun BalanceCard(data: BalanceAnalysisData) {
    ValtevexCard {
        BalanceCardContent(data = data)
    }
}

@Composable
fun AlertsCard(alerts: List<AlertData>) {
    // Returning early leaves out the whole card, not just an empty one.
    if (alerts.isEmpty()) return

    // The alerts card uses the error container colour at 30% alpha as its background tint.
    ValtevexCard(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.3f)
        )
    ) {
        AlertsCardContent(alerts = alerts)
    }
}

@Composable
fun RecommendationsCard(recommendations: List<String>) {
    if (recommendations.isEmpty()) return

    ValtevexCard(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
        )
    ) {
        RecommendationsCardContent(recommendations = recommendations)
    }
}

@Composable
fun TrendChartCard(
    analysis: ClassroomTrendAnalysis,
    periodType: String,
    selectedSemester: Int?
) {
    if (analysis.periods.isEmpty()) return

    // Filter periods berdasarkan semester jika periodType = semester
    val periodsToShow = if (periodType == "semester" && selectedSemester != null) {
        // Semester 1 keeps months 1–6, and any other value, for example 2, keeps months 7–12.
        val monthsFilter = if (selectedSemester == 1) listOf(1, 2, 3, 4, 5, 6) else listOf(7, 8, 9, 10, 11, 12)
        analysis.periods.filter { it.month in monthsFilter }
    } else {
        analysis.periods
    }

    // Filtering can empty a non-empty list, for example semester 2 when only January–June data
    // exists, so the list is checked again here.
    if (periodsToShow.isEmpty()) return

    ValtevexCard {
        TrendChartContent(
            periods = periodsToShow,
            periodType = periodType
        )
    }
}
