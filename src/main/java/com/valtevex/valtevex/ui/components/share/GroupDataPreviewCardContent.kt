/*
 * Renders the body of a group preview card: a header row with an icon and title, then either a
 * spinner with loading text or summary lines for points, pages, juz and attendance. Every missing
 * breakdown field falls back to 0, so absent data still shows all lines, filled with zeros. As a
 * ColumnScope extension it must be called inside a Column, where it adds its own padded Column.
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

import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupBreakdown

@Composable
internal fun ColumnScope.GroupDataPreviewCardContent(
    isLoading: Boolean,
    pointsBreakdown: GroupBreakdown?,
    attendanceBreakdown: ClassroomAttendanceBreakdown?
) {
    // The inner column pads its content by 16dp on every side and puts 8dp between the header, the
    // loading row and each summary line.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No content description is given because the icon is decorative and the title text
            // beside it carries the meaning.
            Icon(
                imageVector = Icons.Rounded.Preview,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = "Preview Data",
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontWeight = FontWeight.Bold
            )
        }

        // Loading takes priority over data: while isLoading is true, the breakdown arguments are
        // not read at all.
        if (isLoading) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spinner is kept at 16dp with a 2dp stroke so it sits in line with the
                // bodySmall text beside it.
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
            // Each category's points are converted to Int and defaulted to 0 separately before
            // summing, so ziyadah 12 with no murojaah data gives Total Poin 12.
            val ziyadahPoints = pointsBreakdown?.ziyadah?.totalPoints?.toInt() ?: 0
            val murojaahPoints = pointsBreakdown?.murojaah?.totalPoints?.toInt() ?: 0
            Text(
                text = "📖 Total Poin: ${ziyadahPoints + murojaahPoints}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )

            // Detail Ziyadah
            Text(
                text = "📈 Ziyadah: ${pointsBreakdown?.ziyadah?.totalPages ?: 0} halaman",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )

            // Detail Murojaah
            Text(
                text = "🔄 Murojaah: ${pointsBreakdown?.murojaah?.totalPages ?: 0} halaman, ${pointsBreakdown?.murojaah?.totalJuz ?: 0} juz",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )

            // Kehadiran
            val attendanceRate = attendanceBreakdown?.overview?.averageAttendanceRate ?: 0f
            // The rate, or 0f when the overview is missing, is widened to Double for formatDouble,
            // and a percent sign is appended after the result.
            Text(
                text = "📅 Kehadiran: ${formatDouble(attendanceRate.toDouble())}%",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }
    }
}
