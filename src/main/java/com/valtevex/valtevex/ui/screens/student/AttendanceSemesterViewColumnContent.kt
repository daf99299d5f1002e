/*
 * Lays out the semester summary card from a loading flag and a nullable semester, both set at
 * construction, so a change of state needs a new instance. invoke always draws the header and
 * divider first, then takes one of three branches. Loading takes precedence over data:
 * placeholders show while isLoading is true, even when a semester is already held. Otherwise the
 * stat rows are built from the semester's aggregate and its monthly list, or an empty-state text
 * appears if there is no semester.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Content of the "Ringkasan Semester" card: a header row and divider, then 4 skeleton rows while
 * loading, the semester stat rows, or "Belum ada data" when there is no semester.
 */
class AttendanceSemesterViewColumnContent(
    private val isLoading: Boolean,
    private val attendanceSemester: AttendanceSemester?
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The 12 dp spacing goes between every child, so the header, the divider and each stat or
        // placeholder row are spaced evenly.
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Rounded.BarChart,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    "Ringkasan Semester",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            HorizontalDivider()
            if (isLoading) {
                // The data branch draws at most four stat rows (two fixed, plus best and worst
                // month), and there are four skeleton rows to match. Each has a wide and a narrow
                // placeholder pushed to opposite edges.
                repeat(4) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        ValtevexTextPlaceholder(150.dp, 16.dp)
                        ValtevexTextPlaceholder(80.dp, 16.dp)
                    }
                }
            } else {
                val semester = attendanceSemester
                if (semester != null) {
                    // aggregate can be null even when the semester exists; the first two rows then
                    // fall back to zero rather than disappearing.
                    val aggregate = semester.aggregate
                    // First month with the highest / lowest attendance rate
                    val bestMonth = semester.monthlyData.maxByOrNull { it.attendanceRate }
                    // With a single month, best and worst are the same entry. With an empty
                    // monthly list, both are null and their rows are skipped, leaving only two
                    // stat rows.
                    val worstMonth = semester.monthlyData.minByOrNull { it.attendanceRate }
                    // A null aggregate shows "0 sesi".
                    AttendanceStatRow(
                        Icons.Rounded.CheckCircle,
                        "Total Hadir",
                        "${aggregate?.totalPresent ?: 0} sesi"
                    )
                    // toInt truncates toward zero, so an average of 87.9 shows as "87%", and a
                    // null aggregate shows "0%".
                    AttendanceStatRow(
                        Icons.AutoMirrored.Rounded.TrendingUp,
                        "Tingkat Kehadiran",
                        "${(aggregate?.averageAttendanceRate ?: 0.0).toInt()}%"
                    )
                    if (bestMonth != null) {
                        // The month rate is truncated the same way, so 92.6 becomes "(92%)" next
                        // to the month label.
                        AttendanceStatRow(
                            Icons.Rounded.ArrowUpward,
                            "Bulan Terbaik",
                            "${bestMonth.label} (${bestMonth.attendanceRate.toInt()}%)"
                        )
                    }
                    if (worstMonth != null) {
                        AttendanceStatRow(
                            Icons.Rounded.ArrowDownward,
                            "Bulan Terburuk",
                            "${worstMonth.label} (${worstMonth.attendanceRate.toInt()}%)"
                        )
                    }
                } else {
                    // Reached only when loading has finished and no semester was supplied.
                    Text(
                        "Belum ada data",
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
