/*
 * Fills a column-based preview card with a header row (icon and title), then either a small
 * spinner with loading text or summary lines read from the classroom detail state. Which summary
 * lines appear depends on the report period. Semester reports show pages, points, attendance and
 * target counts from the classroom and attendance breakdowns. Monthly and yearly reports show a
 * total and an average computed from the trend periods, plus the trend direction. Nested values
 * that are null fall back to zero or a dash, so the card still renders when parts of the state are
 * missing.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Preview
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

/**
 * Declared as an extension on ColumnScope, so it can only be called inside a Column; the body adds
 * its own inner Column and uses no scope-specific modifiers.
 */
@Composable
internal fun ColumnScope.ClassroomDataPreviewCardContent(
    isLoading: Boolean,
    uiState: ClassroomDetailUiState,
    periodType: ReportPeriodType
) {
        Column(
            modifier = Modifier.Companion.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Companion.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.Preview,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(20.dp),
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )
                Text(
                    text = "Preview Data",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Companion.Bold,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }

// Show different preview based on report type
            val currentState = uiState
            // The loading flag is checked before any state is read, so while it is true nothing
            // from uiState is shown, even if the state already holds values.
            if (isLoading) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.Companion.size(16.dp),
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "Memuat data...",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.8f)
                    )
                }
            } else {
// Data overview per report period
                val breakdown = currentState.classroomBreakdown
                val attendanceData = currentState.attendanceBreakdown
                val trendData = currentState.trendAnalysis
                when (periodType) {
                    ReportPeriodType.SEMESTER -> {
                        Text(
                            text = "📖 Ziyadah: ${breakdown?.ziyadah?.totalPages ?: 0} halaman (${breakdown?.ziyadah?.totalPoints?.toInt() ?: 0} poin)",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        Text(
                            text = "🔄 Murojaah: ${breakdown?.murojaah?.totalPages ?: 0} halaman, ${breakdown?.murojaah?.totalJuz ?: 0} juz",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        // A missing attendance overview shows as 0; the value is formatted with
                        // two decimals, e.g. 87.5 becomes "87.50", using the default locale, so
                        // the decimal separator may be a comma on some devices.
                        val attendanceRate = attendanceData?.overview?.averageAttendanceRate ?: 0f
                        Text(
                            text = "📅 Kehadiran: ${String.format("%.2f", attendanceRate)}%",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        // This count is inserted as it stands, with no fallback, unlike the
                        // nullable breakdown values above.
                        Text(
                            text = "🎯 Mencapai Target: ${currentState.studentsAchievedTarget} siswa",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    }
                    // Both period types share one branch, so monthly and yearly previews are
                    // computed and labelled the same way.
                    ReportPeriodType.MONTHLY, ReportPeriodType.YEARLY -> {
                        // Each period's points are summed as Double, then truncated to Int, e.g.
                        // 10.5 + 20.25 = 30.75 becomes 30; a null trend object or null period list
                        // yields 0.
                        val totalPoints =
                            trendData?.periods?.sumOf { it.totalPoints.toDouble() }
                                ?.toInt() ?: 0
                        // The average divides the truncated total by the number of periods, e.g.
                        // 30 over 3 periods gives 10.00; the size check keeps an empty or missing
                        // list from dividing by zero.
                        val avgPoints = if ((trendData?.periods?.size ?: 0) > 0) {
                            // Inside this branch the size is already known to be positive, so the
                            // fallback of 1 only satisfies the nullable type and is never used as
                            // the divisor.
                            totalPoints.toFloat() / (trendData?.periods?.size ?: 1)
                        } else {
                            0f
                        }
                        Text(
                            text = "📊 Total Poin: $totalPoints",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        Text(
                            text = "📈 Rata-rata: ${String.format("%.2f", avgPoints)} poin/bulan",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        // Trend analysis is nested inside trendAnalysis object
                        Text(
                            text = "📉 Tren: ${trendData?.trendAnalysis?.trendDirection ?: "-"}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    }
                }
            }
        }
}
