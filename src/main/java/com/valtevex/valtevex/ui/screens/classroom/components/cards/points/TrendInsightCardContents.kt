package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AlertData
import com.valtevex.valtevex.shared.model.BalanceAnalysisData
import com.valtevex.valtevex.shared.model.PeriodData
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.TrendLineChart

/**
 * Ziyadah against murojaah shares of the period, with the recommendation of the analysis.
 */
@Composable
internal fun BalanceCardContent(data: BalanceAnalysisData) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Keseimbangan Ziyadah vs Murojaah",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = "Ziyadah ${data.ziyadahPercentage.toInt()}%", style = MaterialTheme.typography.bodyMedium)
            Text(text = "Murojaah ${data.murojaahPercentage.toInt()}%", style = MaterialTheme.typography.bodyMedium)
        }
        // The bar shows the ziyadah share; the rest of the track is murojaah.
        LinearProgressIndicator(
            progress = { (data.ziyadahPercentage / 100f).coerceIn(0f, 1f) },
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = MaterialTheme.colorScheme.primary,
            trackColor = MaterialTheme.colorScheme.secondary
        )
        Text(
            text = data.recommendation,
            style = MaterialTheme.typography.bodySmall,
            color = if (data.isBalanced) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * One row per alert; "warning" alerts get the warning icon in the error colour, others the info icon.
 */
@Composable
internal fun AlertsCardContent(alerts: List<AlertData>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Perhatian Khusus",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        alerts.forEach { alert ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = if (alert.severity == "warning") Icons.Rounded.Warning else Icons.Rounded.Info,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (alert.severity == "warning") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(text = alert.message, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/**
 * The recommendations of the analysis as a list.
 */
@Composable
internal fun RecommendationsCardContent(recommendations: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Rounded.Lightbulb,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "Rekomendasi",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }
        recommendations.forEach { recommendation ->
            Text(text = "• $recommendation", style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Line chart of the total points of each period (month, or semester in a yearly view). periods
 * must not be empty; TrendChartCard returns before calling this when it is.
 */
@Composable
internal fun TrendChartContent(
    periods: List<PeriodData>,
    periodType: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = if (periodType == "semester") "Grafik Trend Poin per Bulan" else "Grafik Trend Poin",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
        ) {
            TrendLineChart(
                points = periods.map { ChartDataPoint(label = it.label, value = it.totalPoints) },
                maxY = periods.maxOf { it.totalPoints },
                color = MaterialTheme.colorScheme.primary,
                color2 = Color.Transparent
            )
        }
    }
}
