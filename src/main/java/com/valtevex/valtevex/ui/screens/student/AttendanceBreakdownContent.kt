/*
 * Builds the attendance breakdown card body from one attendance log and a session count. It shows
 * a titled header, one row per attendance type measured against the shared total, the total
 * itself, and a closing message chosen from the unexcused count and the presence rate. The class
 * holds both inputs and draws only when invoked. It never reads the column scope it is given.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PieChart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceType

/**
 * Both values are fixed at construction, so showing new counts takes a new instance.
 */
class AttendanceBreakdownContent(
    val attendanceLog: AttendanceLog,
    val totalSessions: Int,
) {
  /**
   * Draws its own Column instead of adding to the given scope, so the scope argument is never
   * read.
   */
  @Composable
  operator fun invoke(scope: ColumnScope) {
    run {
        // The 12dp spacing applies between every child, dividers and the spacer included.
        Column(
          modifier = Modifier.fillMaxWidth().padding(20.dp),
          verticalArrangement = Arrangement.spacedBy(12.dp),
          horizontalAlignment = Alignment.Start,
        ) {
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a content description, screen readers announce only the title text.
            Icon(
              imageVector = Icons.Rounded.PieChart,
              contentDescription = null,
              modifier = Modifier.size(20.dp),
              tint = MaterialTheme.colorScheme.primary,
          )
            Text(text = "Rincian Kehadiran",
              fontWeight = FontWeight.SemiBold,
              style = MaterialTheme.typography.titleMedium,
          )
        }
          // The two dividers bracket the four type rows, setting them apart from the header and
          // the total.
          HorizontalDivider()
          // Each row gets the same totalSessions as its base. Nothing checks that the four counts
          // add up to it.
          AttendanceBreakdownItem(AttendanceType.PRESENT, attendanceLog.totalPresent,
              totalSessions)
          // The rows always appear in this order, whatever the counts, including rows whose count
          // is zero.
          AttendanceBreakdownItem(AttendanceType.SICK_LEAVE, attendanceLog.totalSickLeave,
              totalSessions)
          AttendanceBreakdownItem(AttendanceType.PERSONAL_LEAVE, attendanceLog.totalPersonalLeave,
              totalSessions)
          AttendanceBreakdownItem(AttendanceType.UNEXCUSED, attendanceLog.totalUnexcused,
              totalSessions)
          HorizontalDivider()
        // Full width with SpaceBetween puts the label at the start and the count at the far end.
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label and count share one style and weight so they read as a pair.
            Text(text = "Total",
              fontWeight = FontWeight.Bold,
              style = MaterialTheme.typography.titleSmall,
          )
            // Shows the totalSessions passed in, not the sum of the four counts above.
            Text(text = "$totalSessions sesi",
              fontWeight = FontWeight.Bold,
              style = MaterialTheme.typography.titleSmall,
          )
        }
          // With the column's 12dp gaps on both sides, this 4dp spacer puts the message 28dp below
          // the total row.
          Spacer(modifier = Modifier.height(4.dp))
          // Any unexcused absence picks the first message, even at a high presence rate. The 95%
          // test compares Int to Double: 20 sessions needs 19 present. With 0 sessions and no
          // unexcused, 0 >= 0.0 holds, so the praise is shown.
          Text(text = if (attendanceLog.totalUnexcused > 0)
                    "Dari $totalSessions sesi, kamu hadir ${attendanceLog.totalPresent} kali. Hindari alpha untuk performa lebih baik."
                else if (attendanceLog.totalPresent >= totalSessions * 0.95)
                    "Mayoritas kehadiranmu sangat baik! Pertahankan konsistensi ini."
                else
                    "Dari $totalSessions sesi, kamu hadir ${attendanceLog.totalPresent} kali. Tingkatkan kehadiran untuk hasil lebih optimal.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        }
    }
  }
}
