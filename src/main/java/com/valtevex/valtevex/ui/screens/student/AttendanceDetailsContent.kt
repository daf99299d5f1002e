/*
 * Shows an attendance-insight panel: an icon-and-title header, a divider, then a stack of
 * InsightItem rows. Each row appears only if its own test on the attendance rate, the log's
 * unexcused, sick and personal-leave totals or the session count passes. The tests are
 * independent, so several rows can show together.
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
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.HealthAndSafety
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Insights
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceLog

/**
 * attendanceRate is compared against whole-number thresholds (95, 80), so it is read as a percent.
 * totalSessions is divided by 20.0 to get a per-day figure.
 */
class AttendanceDetailsContent(
    val attendanceRate: Int,
    val attendanceLog: AttendanceLog,
    val totalSessions: Int,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    run {
        Column(
          modifier = Modifier.fillMaxWidth().padding(20.dp),
          verticalArrangement = Arrangement.spacedBy(12.dp),
          horizontalAlignment = Alignment.Start,
        ) {
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
              imageVector = Icons.Rounded.Insights,
              contentDescription = null,
              modifier = Modifier.size(20.dp),
              tint = MaterialTheme.colorScheme.primary,
          )
            Text(text = "Insight Kehadiran",
              fontWeight = FontWeight.SemiBold,
              style = MaterialTheme.typography.titleMedium,
          )
        }
          HorizontalDivider()
        // This row is exclusive with the 80..94 row below, since the two ranges do not overlap.
        if (attendanceRate >= 95) {
            InsightItem(icon = Icons.Rounded.EmojiEvents,
                text = "Pencapaian sangat baik! Kehadiran siswa melebihi target 95%",
                color = MaterialTheme.colorScheme.secondary,
            )
        }
        // This does not depend on the rate, so it can appear next to the achievement row even at
        // 95% or above.
        if (attendanceLog.totalUnexcused > 0) {
            InsightItem(icon = Icons.Rounded.Warning,
                text = """Terdapat ${attendanceLog.totalUnexcused} ${"sesi alpha. Perlu tindak lanjuti agar kehadiran siswa lebih optimal."}""",
                color = MaterialTheme.colorScheme.error,
            )
        }
        // The test passes when totalSessions is at least 50. The shown average is truncated to one
        // decimal, not rounded: 57 gives 2.85, then 28.5, toInt 28, and 2.8 is displayed.
        if (totalSessions / 20.0 >= 2.5) {
            InsightItem(icon = Icons.Rounded.CalendarMonth,
                text = """Rata-rata ${((totalSessions / 20.0 * 10).toInt() / 10.0)} ${"sesi per hari. Jadwal cukup padat."}""",
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // Sick leave must strictly exceed unexcused plus personal leave combined. For example,
        // sick 4 against 1 + 2 shows the row, but sick 3 against 1 + 2 does not.
        if (attendanceLog.totalSickLeave > attendanceLog.totalUnexcused + attendanceLog.totalPersonalLeave) {
            InsightItem(icon = Icons.Rounded.HealthAndSafety,
                text = "Banyak ketidakhadiran karena sakit. Pertimbangkan konsultasi dengan orang tua.",
                color = MaterialTheme.colorScheme.tertiary,
            )
        }
        // The range is inclusive at both ends, so a rate of 94 shows this row and 95 switches to
        // the achievement row.
        if (attendanceRate in 80..94) {
            InsightItem(icon = Icons.AutoMirrored.Rounded.TrendingUp,
                text = "Konsistensi cukup baik. Motivasi siswa untuk mencapai target 95%.",
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // Below 80 with unexcused sessions, the warning row at the top already appears. This row
        // covers the low-rate case where there are no unexcused sessions.
        if (attendanceRate < 80 && attendanceLog.totalUnexcused == 0) {
            InsightItem(icon = Icons.Rounded.Info,
                text = "Kehadiran perlu ditingkatkan. Diskusikan dengan siswa/orang tua untuk meningkatkan konsistensi.",
                color = MaterialTheme.colorScheme.primary,
            )
        }
        }
    }
  }
}
