/*
 * Renders the body of a data-preview card: a header row, then either a small spinner while loading
 * or a few lines of report statistics chosen by the report period. The class holds a loading flag,
 * the period type and three data-state objects, all fixed at construction, and its invoke operator
 * reads them each time it is composed. Showing new values therefore needs a new instance. Monthly
 * reports draw on the monthly points, the attendance log and reading progress. Semester and yearly
 * reports draw only on the matching points and attendance aggregates, and any missing value along
 * the way shows as zero.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.valtevex.valtevex.ui.screens.student.viewmodels.AttendanceDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.PointsDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.ReadingDataState

/**
 * Nothing is remembered across recompositions, so every line is rebuilt from the constructor
 * values each time invoke runs.
 */
internal class DataPreviewCardColumnContent(
    private val isLoading: Boolean,
    private val periodType: ReportPeriodType,
    private val pointsState: PointsDataState,
    private val attendanceState: AttendanceDataState,
    private val readingState: ReadingDataState
) {

    /**
     * scope is unused. The content lays out its own Column and does not use the receiving
     * ColumnScope.
     */
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.layout.ColumnScope) {
        // 16dp padding surrounds the whole column, and 8dp separates the header from the loading
        // row or from each statistic line.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header with icon
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With a null contentDescription the icon is decorative, so accessibility services
                // read only the title text beside it.
                Icon(
                    imageVector = Icons.Rounded.Preview,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )
                Text(
                    text = "Preview Data",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }

            // isLoading takes priority over periodType: while it is true no statistics are read or
            // shown, even if some states already hold data.
            if (isLoading) {
                // Loading state
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "Memuat data...",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.8f)
                    )
                }
            } else {
                // Show stats based on period type
                when (periodType) {
                    // This is the only branch that computes a percentage itself and the only one
                    // with a reading line.
                    ReportPeriodType.MONTHLY -> {
                        // The three sources are read separately and may each be null on its own,
                        // so a missing one only makes its own line show zeros.
                        val monthlyPoints = pointsState.monthlyPoints
                        val monthlyAttendance = attendanceState.attendanceLog
                        val monthlyReading = readingState.progress

                        // === POINTS ===
                        val pointsTotal = monthlyPoints?.totalPoints?.toInt() ?: 0
                        // The total and the two sub-scores each fall back to 0 separately, and the
                        // total is shown as stored rather than recomputed as the sum of the
                        // sub-scores.
                        val pointsZiyadah = monthlyPoints?.ziyadah?.points?.toInt() ?: 0
                        val pointsMurojaah = monthlyPoints?.murojaah?.points?.toInt() ?: 0
                        Text(
                            text = "📖 Poin: $pointsTotal (Ziyadah: $pointsZiyadah, Murojaah: $pointsMurojaah)",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )

                        // === ATTENDANCE ===
                        // Taken from the attendance log, not from the points
                        val attPresent = monthlyAttendance?.totalPresent ?: 0
                        // On a null log every count here is 0, which leads to the zero-total case
                        // below.
                        val attAbsent = monthlyAttendance?.totalAbsent ?: 0
                        val attSick = monthlyAttendance?.totalSickLeave ?: 0
                        val attPersonal = monthlyAttendance?.totalPersonalLeave ?: 0
                        val attUnexcused = monthlyAttendance?.totalUnexcused ?: 0
                        // The denominator counts every recorded status: present, absent, sick
                        // leave, personal leave and unexcused. attTotalWithExcused serves only as
                        // a step toward attTotal.
                        val attTotalWithExcused = attPresent + attAbsent + attSick + attPersonal
                        val attTotal = attTotalWithExcused + attUnexcused
                        // The guard avoids dividing by zero, so an empty or missing log shows 0%.
                        // Example: 18 present, 1 absent, 1 sick, 0 personal and 0 unexcused give
                        // 18 / 20 × 100 = 90.
                        val attPercentage = if (attTotal > 0) {
                            attPresent.toFloat() / attTotal * 100
                        } else 0f
                        // Shows present sessions over all recorded sessions, then the percentage
                        // widened to Double and passed through formatDouble.
                        Text(
                            text = "📅 Kehadiran: $attPresent/$attTotal sesi (${formatDouble(attPercentage.toDouble())}%)",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )

                        // === READING ===
                        // Number of guidance sessions, not points
                        val reqSessions = monthlyReading?.totalSessions ?: 0
                        // A missing reading progress shows 0 sessions.
                        Text(
                            text = "📚 Bimbingan: $reqSessions sesi",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    }
                    // Only total points and attendance rate are shown. averageAttendanceRate is
                    // displayed as given with a % sign, whereas the monthly branch multiplies by
                    // 100 itself.
                    ReportPeriodType.SEMESTER -> {
                        val stats = pointsState.semesterPoints
                        val aggregate = attendanceState.attendanceSemester
                        Text(
                            text = "📖 Total Poin: ${stats?.totalPoints?.toInt() ?: 0}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        // Either a missing semester state or a missing aggregate inside it falls
                        // back to 0.0.
                        Text(
                            text = "📅 Kehadiran: ${formatDouble(aggregate?.aggregate?.averageAttendanceRate ?: 0.0)}%",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    }
                    // Same two lines as the semester branch, reading the yearly points and the
                    // year attendance instead.
                    ReportPeriodType.YEARLY -> {
                        val stats = pointsState.yearlyPoints
                        val aggregate = attendanceState.attendanceYear
                        Text(
                            text = "📖 Total Poin: ${stats?.totalPoints?.toInt() ?: 0}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                        // Falls back to 0.0 when either the year state or its aggregate is null.
                        Text(
                            text = "📅 Kehadiran: ${formatDouble(aggregate?.aggregate?.averageAttendanceRate ?: 0.0)}%",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    }
                }
            }
        }
    }
}
