/*
 * Draws card bodies for a member's attendance over a range. One body is a per-month list of
 * present and total sessions with a rate bar. The other gives the range's overall rate with its
 * present, absent and total sessions. Both read model fields directly and compute only display
 * values.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.shared.model.MonthlyAttendanceData
import com.valtevex.valtevex.ui.components.getIndonesianMonthName

/** Monthly rows of the member's attendance trend: month, present/total and a rate bar. */
@Composable
fun trendChart(list: List<MonthlyAttendanceData>) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Tren Bulanan", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // An empty list shows only this line, since the loop below then draws no rows.
        if (list.isEmpty()) {
            Text("Belum ada data", style = MaterialTheme.typography.bodyMedium)
        }
        list.forEach { month ->
            val rate = month.attendanceRate ?: 0f
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${getIndonesianMonthName(month.month)} ${month.year}", style = MaterialTheme.typography.bodyMedium)
                // toInt truncates, so a rate of 66.9 reads as 66%.
                Text("${month.presentSessions}/${month.totalSessions} (${rate.toInt()}%)", style = MaterialTheme.typography.bodyMedium)
            }
            // The rate is a percentage on a 0–100 scale.
            LinearProgressIndicator(progress = { (rate / 100f).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** Totals of the selected range: attendance rate and present/absent sessions. */
@Composable
fun trendOverview(data: MemberAttendanceRangeData?) {
    // If data or its overview is null, every figure falls back to 0, so the card shows 0% and zero
    // sessions rather than blanks.
    val overview = data?.overview
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Ringkasan", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text(
            text = "Tingkat kehadiran: ${overview?.attendanceRate?.toInt() ?: 0}%",
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = "Hadir ${overview?.presentSessions ?: 0} • Tidak hadir ${overview?.absentSessions ?: 0} • Total ${overview?.totalSessions ?: 0} sesi",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
