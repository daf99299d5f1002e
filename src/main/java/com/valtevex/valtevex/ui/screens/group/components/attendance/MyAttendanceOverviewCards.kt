package com.valtevex.valtevex.ui.screens.group.components.attendance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.Percent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.AttendanceStatCard

/**
 * The member's own overview cards on the "my attendance" tab, in the layout of the classroom
 * attendance stat cards.
 */
@Composable
fun MyAttendanceRateCard(
    rate: Float?,
    totalSessions: Int,
    presentSessions: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // A null rate (no data yet) shows "-".
    AttendanceStatCard(
        title = "Tingkat Kehadiran",
        value = if (isLoading) "-" else rate?.let { "${it.toInt()}%" } ?: "-",
        subtitle = if (isLoading) "..." else "$presentSessions dari $totalSessions sesi",
        icon = Icons.Rounded.Percent,
        isLoading = isLoading,
        modifier = modifier
    )
}

@Composable
fun MyPresentSessionsCard(
    present: Int,
    total: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    AttendanceStatCard(
        title = "Sesi Hadir",
        value = if (isLoading) "-" else "$present",
        subtitle = if (isLoading) "..." else "dari $total sesi",
        icon = Icons.Rounded.EventAvailable,
        isLoading = isLoading,
        modifier = modifier
    )
}

@Composable
fun MyAbsentSessionsCard(
    absent: Int,
    total: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    AttendanceStatCard(
        title = "Sesi Tidak Hadir",
        value = if (isLoading) "-" else "$absent",
        subtitle = if (isLoading) "..." else "dari $total sesi",
        icon = Icons.Rounded.EventBusy,
        isLoading = isLoading,
        modifier = modifier
    )
}

@Composable
fun PerfectAttendanceBadgeCard(
    total: Int,
    modifier: Modifier = Modifier,
    isPerfect: Boolean,
    isLoading: Boolean
) {
    AttendanceStatCard(
        title = "Kehadiran Sempurna",
        value = if (isLoading) "-" else if (isPerfect) "Ya" else "Belum",
        subtitle = if (isLoading) "..." else if (isPerfect) "hadir di semua $total sesi" else "dari $total sesi",
        icon = Icons.Rounded.EmojiEvents,
        isLoading = isLoading,
        modifier = modifier
    )
}
