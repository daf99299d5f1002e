/*
 * Shows a yearly attendance summary card: a header row and divider, then either placeholder rows
 * while loading, statistic rows built from the given AttendanceYear, or a no-data message when no
 * year is supplied. Loading takes precedence, so a year passed together with isLoading = true is
 * not shown. The statistics come from the year's aggregate and from scanning its monthly data for
 * the highest and lowest attendance rate.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

class AttendanceYearlyContent(
    private val isLoading: Boolean,
    private val attendanceYear: AttendanceYear?
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    Icons.Rounded.CalendarToday,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text("Ringkasan Tahun", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            }
            HorizontalDivider()
            if (isLoading) {
                // The four placeholder rows match the most stat rows the loaded branch can show:
                // the two totals plus the best and worst month.
                repeat(4) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        ValtevexTextPlaceholder(150.dp, 16.dp)
                        ValtevexTextPlaceholder(80.dp, 16.dp)
                    }
                }
            } else {
                val year = attendanceYear
                if (year != null) {
                    val aggregate = year.aggregate
                    // On an empty monthlyData list both lookups return null, so the best and worst
                    // rows are left out. On ties the first matching month in list order wins, and
                    // with a single month that month appears as both best and worst.
                    val data = year.monthlyData.maxByOrNull { it.attendanceRate }
                    val data1 = year.monthlyData.minByOrNull { it.attendanceRate }

                    // A missing aggregate falls back to zero, so these two rows still render,
                    // showing "0 sesi" and "0%".
                    AttendanceStatRow(Icons.Rounded.CheckCircle, "Total Hadir", (aggregate?.totalPresent ?: 0).toString() + " sesi")
                    // toInt truncates rather than rounds, so an average of 87.9 displays as 87%.
                    AttendanceStatRow(Icons.Rounded.TrendingUp, "Tingkat Kehadiran", (aggregate?.averageAttendanceRate ?: 0.0).toInt().toString() + "%")

                    if (data != null) {
                        // The month's rate is truncated the same way before it is shown next to
                        // its label.
                        AttendanceStatRow(Icons.Rounded.ArrowUpward, "Bulan Terbaik", "${data.label} (${(data.attendanceRate.toInt())}%)")
                    }
                    if (data1 != null) {
                        AttendanceStatRow(Icons.Rounded.ArrowDownward, "Bulan Terburuk", "${data1.label} (${(data1.attendanceRate.toInt())}%)")
                    }
                } else {
                    Text("Belum ada data", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 8.dp))
                }
            }
        }
    }
}
