/*
 * Shows today's group attendances on the educator dashboard. Agenda items are split into pending
 * and non-pending group attendances. The section then shows one of four states: an empty state,
 * loading placeholders, a horizontal row of cards that can be acted on, or a single card saying
 * all are done. TodayGroupAttendanceSection picks the state. GroupAttendanceActionCard turns each
 * attendance's instants into local times of day and works out whether it has started or ended,
 * then hands them to GroupAttendanceActionCardContent. The only state is the remembered scroll
 * position of each row.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.AttendanceStatus
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

/**
 * Agenda items that are not GroupAttendance are ignored. Pending entries are ordered by their
 * start time of day in the system time zone, so the earliest slot comes first.
 */
@Composable
fun TodayGroupAttendanceSection(
    items: List<TodayAgendaItem>,
    isLoading: Boolean,
    canAttend: Boolean,
    onAttend: (TodayAgendaItem.GroupAttendance) -> Unit,
    onDetail: (TodayAgendaItem.GroupAttendance) -> Unit,
    onViewAll: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Pending group attendances, sorted
    val pendingAttendances = items.filterIsInstance<TodayAgendaItem.GroupAttendance>()
        .filter { it.status == AttendanceStatus.PENDING }
        .sortedBy { it.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time }

    // Any status other than PENDING counts as completed here. This list is not sorted because only
    // its size is used below.
    val completedAttendances = items.filterIsInstance<TodayAgendaItem.GroupAttendance>()
        .filter { it.status != AttendanceStatus.PENDING }

    // Show the empty state when there is no data and not loading
    if (completedAttendances.isEmpty() && pendingAttendances.isEmpty() && !isLoading) {
        TodayAttendanceSectionEmpty(modifier = modifier)
        // Returning here stops the Column below from also rendering under the empty state.
        return
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Section title
        val hasPending   = pendingAttendances.isNotEmpty()
        val hasCompleted = completedAttendances.isNotEmpty()
        // The branches are checked in order, so loading beats pending and pending beats completed.
        // For example, with 3 pending and 2 completed the subtitle reports the 3 pending groups
        // and ignores the completed ones.
        val subtitle = when {
            isLoading     -> "Memuat data..."
            hasPending    -> "${pendingAttendances.size} grup menunggu absensi"
            hasCompleted  -> "${completedAttendances.size} jadwal telah diabsen"
            else          -> "Tidak ada jadwal hari ini"
        }

        // The title, icon and colours switch between an error look (something pending) and a
        // tertiary look (nothing pending). The header is clickable only when it is not loading and
        // at least one group attendance exists.
        SectionTitleWithSubtitle(
            title = if (hasPending) "Perlu Absen" else "Absensi Hari Ini",
            subtitle = subtitle,
            titleIcon = if (hasPending) Icons.Rounded.NotificationImportant else Icons.Rounded.CheckCircle,
            iconBgColor = if (hasPending) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.tertiaryContainer,
            iconTint = if (hasPending) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.tertiary,
            onClick = if (isLoading || (!hasPending && !hasCompleted)) null else onViewAll,
            modifier = Modifier.padding(horizontal = 20.dp)
        )

        // Loading takes priority over any items already in the list, so stale cards are hidden
        // while data refreshes.
        if (isLoading) {
            // Show 2 placeholder cards
            Row(
                modifier = Modifier
                    .padding(horizontal = 0.dp)
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Two placeholders are drawn no matter how many items will arrive.
                repeat(2) {
                    AttendanceItemCardPlaceholder()
                }
            }
        } else if (hasPending) {
            // This row scrolls on its own. Padding is applied after horizontalScroll, so the 20.dp
            // inset scrolls with the content instead of clipping it.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // At most five cards are shown. Each card's callbacks capture their own
                // attendance, so the parent handlers receive the exact item that was tapped.
                pendingAttendances.take(5).forEach { attendance ->
                    GroupAttendanceActionCard(
                        attendance = attendance,
                        canAttend = canAttend,
                        onAttend = { onAttend(attendance) },
                        onDetail = { onDetail(attendance) }
                    )
                }

                // With 8 pending, five cards render and this trailing card gets remainingCount = 8
                // - 5 = 3.
                if (pendingAttendances.size > 5) {
                    ViewAllAttendanceCard(
                        onClick = onViewAll,
                        remainingCount = pendingAttendances.size - 5
                    )
                }
            }
        } else {
            // All completed
            AllAttendanceCompletedCard(
                onClick = onViewAll,
                count = completedAttendances.size
            )
        }
    }
}

@Composable
fun GroupAttendanceActionCard(
    attendance: TodayAgendaItem.GroupAttendance,
    canAttend: Boolean,
    onAttend: () -> Unit,
    onDetail: () -> Unit
) {
    // Only the time of day in the system zone is kept; the date is dropped. All the comparisons
    // below therefore compare clock times within a single day.
    val startTimeSystem = attendance.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
    // Both times are read in the same zone as nowSystem so the comparisons below are consistent.
    val endTimeSystem = attendance.endTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
    // Sekarang sudah dalam kanon waktu sistem
    val nowSystem = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).time

    // Check if current time is past the end time
    val isPastEndTime = nowSystem > endTimeSystem
    // Check if current time has started
    val hasStarted = nowSystem >= startTimeSystem

    // The 300.dp fixed width keeps the cards the same size inside the scrolling row.
    ValtevexCard(
        modifier = Modifier.width(300.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        // onDetail is wired to onAbsenceRequest and onAttend to onCheckIn. isCheckingIn is the
        // negation of canAttend, so check-in is treated as busy whenever attending is not allowed.
        GroupAttendanceActionCardContent(
            attendance = attendance,
            onAbsenceRequest = onDetail,
            onCheckIn = onAttend,
            startTime = startTimeSystem,
            endTime = endTimeSystem,
            isPast = isPastEndTime,
            hasStarted = hasStarted,
            isCheckingIn = !canAttend
        )
    }
}

/**
 * The empty state keeps the section's place on the screen: a header with an icon and title,
 * followed by an empty surfaceVariant card.
 */
@Composable
fun TodayAttendanceSectionEmpty(modifier: Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The 32.dp circular background frames the 18.dp icon at its centre.
            Box(
                modifier = Modifier.size(32.dp).background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Rounded.EventAvailable,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Text(
                "Jadwal Absensi Grup",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {}
    }
}

/**
 * The placeholder is 280.dp wide, slightly narrower than the 300.dp real cards, and has no
 * content.
 */
@Composable
fun AttendanceItemCardPlaceholder() {
    ValtevexCard(
        modifier = Modifier.width(280.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {}
}

@Composable
fun AllAttendanceCompletedCard(onClick: () -> Unit, count: Int) {
    // Padding comes before clickable in the chain, so the 20.dp side insets are not part of the
    // tap area.
    ValtevexCard(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .clickable { onClick() },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiaryContainer)
    ) {}
}

@Composable
fun ViewAllAttendanceCard(onClick: () -> Unit, remainingCount: Int) {
    // fillMaxHeight makes this card stretch to the height of the tallest card in the row.
    Card(
        modifier = Modifier
            .width(120.dp)
            .fillMaxHeight()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {}
}
