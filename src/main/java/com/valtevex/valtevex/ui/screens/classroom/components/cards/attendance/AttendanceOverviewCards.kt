/*
 * Renders a set of attendance statistic cards for a classroom screen. Six wrapper composables each
 * fix a title and an icon, turn nullable statistics into a value string and a subtitle string, and
 * pass them with the loading flag to one shared card layout. While isLoading is true, the shared
 * card draws two placeholder bars instead of the value and subtitle, so the "-" and "..." strings
 * the wrappers build for that case are never shown. The wrappers treat null data differently: some
 * substitute 0 or fallback text, while others assert non-null with !!.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.TrendingDown
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Shared layout with an icon and title header on top, then either the value and subtitle or their
 * loading placeholders. The header is drawn in both states, so the title stays visible while data
 * loads.
 */
@Composable
fun AttendanceStatCard(
    title: String,
    value: String,
    subtitle: String,
    icon: ImageVector,
    isLoading: Boolean,
    modifier: Modifier
) {
    // The 120dp minimum is appended to the caller's modifier, so each card stays at least that
    // tall in both the loading and the loaded state.
    ValtevexCard(modifier = modifier.heightIn(min = 120.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = title,
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold
                )
            }
            
            // The two bars stand in for the large headline value and the small subtitle, with
            // heights of 32dp and 14dp to roughly match those text styles.
            if (isLoading) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    ValtevexTextPlaceholder(width = 100.dp, height = 32.dp)
                    ValtevexTextPlaceholder(width = 150.dp, height = 14.dp)
                }
            } else {
                Text(
                    text = value,
                    style = MaterialTheme.typography.headlineMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Once isLoading is false, every data argument is asserted with !!. Callers must pass non-null
 * percentage, attended, totalSessions and students at that point, or composition throws
 * NullPointerException. toInt truncates, so 87.9 shows as "87%".
 */
@Composable
fun AverageAttendanceCard(
    percentage: Float?,
    attended: Int?,
    totalSessions: Int?,
    students: Int?,
    isLoading: Boolean,
    modifier: Modifier
) {
    AttendanceStatCard(
        title = "Rata-rata Kehadiran",
        value = if (isLoading) "-" else "${percentage!!.toInt()}%",
        subtitle = if (isLoading) "..." else "${attended!!}/${totalSessions!!} sesi • ${students!!} siswa",
        icon = Icons.Rounded.BarChart,
        isLoading = isLoading,
        modifier = modifier
    )
}

/**
 * percentage must be non-null once loading ends because of !!. A null subtitle falls back to fixed
 * no-data text, and the elvis sits inside the else branch, so the loading case still passes "...".
 */
@Composable
fun HighestAttendanceCard(
    percentage: Float?,
    subtitle: String?,
    isLoading: Boolean,
    modifier: Modifier
) {
    AttendanceStatCard(
        title = "Kehadiran Tertinggi",
        value = if (isLoading) "-" else "${percentage!!.toInt()}%",
        subtitle = if (isLoading) "..." else subtitle ?: "Tidak ada data",
        icon = Icons.Rounded.TrendingUp,
        isLoading = isLoading,
        modifier = modifier
    )
}

/**
 * Handles its inputs the same way as HighestAttendanceCard, with a different title and a downward
 * trend icon. For example, a percentage of 42.5 renders as "42%".
 */
@Composable
fun LowestAttendanceCard(
    percentage: Float?,
    subtitle: String?,
    isLoading: Boolean,
    modifier: Modifier
) {
    AttendanceStatCard(
        title = "Kehadiran Terendah",
        value = if (isLoading) "-" else "${percentage!!.toInt()}%",
        subtitle = if (isLoading) "..." else subtitle ?: "Tidak ada data",
        icon = Icons.Rounded.TrendingDown,
        isLoading = isLoading,
        modifier = modifier
    )
}

/**
 * Null counts become 0. The subtitle prints totalSessions as both numerator and denominator, so 12
 * sessions gives "siswa • 12/12 sesi".
 */
@Composable
fun PerfectAttendanceCard(
    perfectCount: Int?,
    totalSessions: Int?,
    isLoading: Boolean,
    modifier: Modifier
) {
    AttendanceStatCard(
        title = "Kehadiran Sempurna",
        value = if (isLoading) "-" else "${perfectCount ?: 0}",
        subtitle = if (isLoading) "..." else "siswa • ${totalSessions ?: 0}/${totalSessions ?: 0} sesi",
        icon = Icons.Rounded.CheckCircle,
        isLoading = isLoading,
        modifier = modifier
    )
}

/**
 * The value is totalAbsent alone and is not summed from sick, permission and absent. With
 * totalAbsent 5 and counts 2, 1 and 2, the card shows "5" over "2 Sakit • 1 Izin • 2 Alfa".
 */
@Composable
fun TotalAbsentSessionsCard(
    totalAbsent: Int?,
    sick: Int,
    permission: Int,
    absent: Int,
    isLoading: Boolean,
    modifier: Modifier
) {
    AttendanceStatCard(
        title = "Sesi Tidak Hadir",
        value = if (isLoading) "-" else "${totalAbsent ?: 0}",
        subtitle = if (isLoading) "..." else "$sick Sakit • $permission Izin • $absent Alfa",
        icon = Icons.Rounded.EventBusy,
        isLoading = isLoading,
        modifier = modifier
    )
}

/**
 * Each missing input becomes 0. With presentCount 18, totalSessions 20 and percentage 90.4, the
 * card shows "18" over "dari 20 sesi (90%)".
 */
@Composable
fun TotalPresentSessionsCard(
    presentCount: Int?,
    totalSessions: Int?,
    percentage: Float?,
    isLoading: Boolean,
    modifier: Modifier
) {
    AttendanceStatCard(
        title = "Total Sesi Hadir",
        value = if (isLoading) "-" else "${presentCount ?: 0}",
        subtitle = if (isLoading) "..." else "dari ${totalSessions ?: 0} sesi (${percentage?.toInt() ?: 0}%)",
        icon = Icons.Rounded.EventAvailable,
        isLoading = isLoading,
        modifier = modifier
    )
}
