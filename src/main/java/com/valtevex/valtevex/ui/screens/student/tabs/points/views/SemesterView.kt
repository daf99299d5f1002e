/*
 * Shows one semester's points: a switcher row, then up to four cards for summary, trend, class
 * target and group target. Every card sits inside PremiumGateBlurOverlay with the same feature and
 * upgrade callback. All data comes in as parameters. Moving between semesters is left to
 * onPrevious and onNext, and the caller decides through canGoNext whether moving forward is
 * allowed. Both targets scale a monthly target by six.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.premium.PremiumContentType
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.student.models.Semester

/**
 * Shows one semester's points as gated cards under a semester switcher, like [YearlyView] does for
 * a year. Targets are monthly, so a semester's target is six times the monthly one.
 */
@Composable
fun SemesterView(
    currentSemester: Semester,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    canGoNext: Boolean,
    pointsSemester: StudentPointsSemester?,
    classroom: Classroom?,
    group: Group?,
    isLoading: Boolean,
    onUpgradeClick: () -> Unit
) {
    // One feature gates all four cards, so changing it changes every gate on this screen.
    val feature = PremiumFeature.POINT_TREND_ANALYSIS

    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Going back is always enabled. Only the forward button is limited, by canGoNext.
            ValtevexIconButton(icon = Icons.Rounded.ChevronLeft, onClick = onPrevious, enabled = true)
            // The label joins number and year, for example "Semester 1 " followed by the year.
            Text(
                text = "Semester ${currentSemester.number} ${currentSemester.year}",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            ValtevexIconButton(icon = Icons.Rounded.ChevronRight, onClick = onNext, enabled = canGoNext)
        }

        PremiumGateBlurOverlay(
            feature = feature,
            onLockedClick = onUpgradeClick,
            title = "Ringkasan Semester",
            type = PremiumContentType.STATS_CARD
        ) {
            ValtevexCard {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The summary card always renders, unlike the trend card. Without data it
                    // tells loading apart from having no data at all.
                    if (pointsSemester == null) {
                        Text(
                            text = if (isLoading) "Memuat data..." else "Belum ada data",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    } else {
                        // Point values are cut with toInt rather than rounded, so 149.9 shows "149
                        // poin".
                        YearlyStatRow("Total Poin", "${pointsSemester.totalPoints.toInt()} poin", Icons.Rounded.EmojiEvents)
                        YearlyStatRow("Rata-rata per Bulan", "${pointsSemester.averagePerMonth.toInt()} poin", Icons.AutoMirrored.Rounded.TrendingUp)
                        // The month name is shown as provided, with its cut-down points in
                        // parentheses.
                        YearlyStatRow("Bulan Terbaik", "${pointsSemester.highestMonth} (${pointsSemester.highestPoints.toInt()} poin)", Icons.Rounded.ArrowUpward)
                        YearlyStatRow("Bulan Terburuk", "${pointsSemester.lowestMonth} (${pointsSemester.lowestPoints.toInt()} poin)", Icons.Rounded.ArrowDownward)
                    }
                }
            }
        }

        // As in YearlyView, an empty monthly breakdown hides the trend card.
        if (pointsSemester != null && pointsSemester.monthlyBreakdown.isNotEmpty()) {
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = onUpgradeClick,
                title = "Tren Semester",
                type = PremiumContentType.STATS_CARD
            ) {
                ValtevexCard {
                    // Labels keep the first three characters of each month name; shorter names
                    // stay whole. No third value is passed for any point.
                    TrendChart(
                        data = TrendChartData(
                            points = pointsSemester.monthlyBreakdown.map { ChartDataPoint(it.monthName.take(3), it.points, null) },
                            averageValue = pointsSemester.averagePerMonth,
                            highestValue = pointsSemester.highestPoints,
                            lowestValue = pointsSemester.lowestPoints,
                            highestPeriod = pointsSemester.highestMonth,
                            lowestPeriod = pointsSemester.lowestMonth
                        ),
                        title = "Tren Semester",
                        modifier = Modifier.padding(16.dp),
                        isLoading = isLoading
                    )
                }
            }
        }

        if (classroom != null) {
            // A class with no target counts 100 per month, so the target is 600. A monthly target
            // of 120 gives 720.
            val targetPoints = (classroom.submissionTarget ?: 100L) * 6
            // This card shows whenever a classroom exists. Without semester data its progress
            // starts from 0.
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = onUpgradeClick,
                title = "Target & Pencapaian",
                type = PremiumContentType.PROGRESS_CARD
            ) {
                TargetProgressCard("Target Kelas", pointsSemester?.totalPoints ?: 0f, targetPoints.toFloat(), Icons.Rounded.EmojiEvents)
            }
        }

        // A group card needs a positive target. There is no default like the class card's 100, so
        // a zero target hides the card.
        if (group != null && group.submissionPointTarget > 0) {
            PremiumGateBlurOverlay(
                feature = feature,
                onLockedClick = onUpgradeClick,
                title = "Target Grup",
                type = PremiumContentType.PROGRESS_CARD
            ) {
                // A group target of 50 points per month gives 300 for the semester.
                TargetProgressCard("Target Grup", pointsSemester?.totalPoints ?: 0f, (group.submissionPointTarget * 6).toFloat(), Icons.Rounded.Groups)
            }
        }
    }
}
