/*
 * Shows a modal bottom sheet that lists today's group schedules with the current member's
 * attendance status on each row. TodayAttendanceBottomSheet hosts the sheet and, while visible,
 * composes TodayAttendanceBottomSheetContent. The content loads schedules, attendance records and
 * absence requests through three suspend callbacks, sorts the schedules with
 * sortSchedulesByProximity and works out per-row time-window flags from the device clock. Each row
 * is drawn by ScheduleAttendanceItem, which picks its icon, dot color and badge from those flags
 * and from whether a record or request exists for that schedule id. A tap launches onCheckIn and
 * selects the row; a long press hands the schedule id to onCheckInScheduleChange.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import kotlin.math.abs
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Row item for one schedule in the attendance bottom sheet.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ScheduleAttendanceItem(
    schedule: GroupSchedule,
    attendance: MemberAttendance?,
    request: AbsencePermissionRequest?,
    isOwnSchedule: Boolean,
    isInWindow: Boolean,
    isAfterEnd: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val theme = MaterialTheme
    // Presence of a record or request, not its contents, drives the branches below, so a record
    // whose fields are all null still counts as attended.
    val hasAttendance = attendance != null
    val hasRequest = request != null
    // Can mark if: no attendance yet, no pending request, and (active in window OR is own schedule)
    val canMark = !hasAttendance && !hasRequest && (isOwnSchedule || isInWindow)

    // Start and end instants become wall-clock times in the device's current zone; either can be
    // null, and the text below then shows 0:00 in its place.
    val startLocal = schedule.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
    val endLocal = schedule.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time

    ValtevexCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                    .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ── Status indicator icon ────────────────────────────────────
            Box(
                modifier = Modifier.size(32.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Branches are checked in order, so an existing attendance record outranks
                // everything, including a schedule that has already ended.
                when {
                    hasAttendance -> {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = "Sudah absen",
                            tint = theme.colorScheme.secondary,
                            modifier = Modifier.size(24.dp),
                        )
                    }

                    // Because canMark is false whenever a request exists, a row with a pending
                    // request whose end has passed lands here. For example, hasRequest = true and
                    // isAfterEnd = true gives canMark = false, which shows the Warning icon rather
                    // than a neutral one.
                    !canMark && isAfterEnd -> {
                        Icon(
                            imageVector = Icons.Default.Warning,
                            contentDescription = "Terlewat",
                            tint = theme.colorScheme.error,
                            modifier = Modifier.size(24.dp),
                        )
                    }

                    // Only reached when there is no record and the row is not missed, so an own
                    // schedule inside its window gets the tertiary Star.
                    isInWindow && isOwnSchedule -> {
                        Icon(
                            imageVector = Icons.Default.Star,
                            contentDescription = "Jadwal saya — bisa lapor",
                            tint = theme.colorScheme.tertiary,
                            modifier = Modifier.size(24.dp),
                        )
                    }

                    isOwnSchedule -> {
                        Icon(
                            imageVector = Icons.Default.Info,
                            contentDescription = "Jadwal saya",
                            tint = theme.colorScheme.primary,
                            modifier = Modifier.size(24.dp),
                        )
                    }

                    isInWindow -> {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = "Dalam jam",
                            tint = theme.colorScheme.primary,
                            modifier = Modifier.size(24.dp),
                        )
                    }

                    else -> {
                        Icon(
                            imageVector = Icons.Outlined.Check,
                            contentDescription = "Di luar jam",
                            tint = theme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.size(24.dp),
                        )
                    }
                }
            }

            // ── Schedule info ─────────────────────────────────────────────
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Time range + Status Dot
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Status Dot
                    val dotColor =
                        when {
                            // The dot color follows the same priority as the status icon above, so
                            // the two always agree on which state a row is in.
                            hasAttendance -> theme.colorScheme.secondary
                            !canMark && isAfterEnd -> theme.colorScheme.error
                            // In-window rows split by ownership: tertiary for own schedules,
                            // primary otherwise, matching the Star and CheckCircle icons.
                            isInWindow -> if (isOwnSchedule) theme.colorScheme.tertiary else theme.colorScheme.primary
                            isOwnSchedule -> theme.colorScheme.primary
                            else -> theme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                        }

                    Surface(
                        modifier = Modifier.size(8.dp),
                        shape = androidx.compose.foundation.shape.CircleShape,
                        color = dotColor,
                    ) {}

                    Text(
                        text =
                            buildString {
                                // Hours are not zero-padded but minutes are, so 9:05 renders as
                                // "9:05" and 14:30 as "14:30". A null time falls back to "0:00".
                                append("${startLocal?.hour ?: 0}:${startLocal?.minute?.toString()?.padStart(2, '0') ?: "00"}")
                                append(" – ")
                                append("${endLocal?.hour ?: 0}:${endLocal?.minute?.toString()?.padStart(2, '0') ?: "00"}")
                            },
                        style = theme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = theme.colorScheme.onSurface,
                    )
                }

                // Status badge
                when {
                    hasAttendance -> {
                        // Uses the enum constant's name, upper-casing only its first character and
                        // leaving the rest unchanged. A null attendanceType is shown as "PRESENT".
                        val status = attendance?.attendanceType?.name ?: "PRESENT"
                        Text(
                            text = status.replaceFirstChar { it.uppercase() },
                            style = theme.typography.labelSmall,
                            color = theme.colorScheme.secondary,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }

                    hasRequest -> {
                        // A null absenceType is treated as "ABSENCE". Only the names ABSENCE and
                        // PERMISSION get a translated label, and any other name is displayed raw.
                        val type = request?.absenceType?.name ?: "ABSENCE"
                        Text(
                            text =
                                when (type) {
                                    "ABSENCE" -> "Lapor Absen"
                                    "PERMISSION" -> "Lapor Izin"
                                    else -> type
                                },
                            style = theme.typography.labelSmall,
                            color = theme.colorScheme.tertiary,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }

                    // canMark can be true for an own schedule outside its window, and that case
                    // still gets the own-schedule label rather than the out-of-hours one.
                    canMark -> {
                        Text(
                            text = if (isOwnSchedule) "Jadwal Saya — Bisa Lapor" else "Dalam Jam Pelajaran",
                            style = theme.typography.labelSmall,
                            color = if (isOwnSchedule) theme.colorScheme.tertiary else theme.colorScheme.primary,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }

                    else -> {
                        Text(
                            text = "Di Luar Jam",
                            style = theme.typography.labelSmall,
                            color = theme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }

            // Long-press hint
            if (canMark && isSelected) {
                // The settings hint appears only on the row the user last tapped, and only while
                // that row is still markable.
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = "Tekan lama untuk tandai",
                    tint = theme.colorScheme.primary,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

/**
 * Bottom sheet showing all of today's schedules with their attendance status.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TodayAttendanceBottomSheet(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    groupId: String,
    member: Member?,
    isMember: Boolean,
    onCheckIn: suspend (GroupSchedule) -> Unit,
    onCheckInScheduleChange: (String?) -> Unit,
    onQuickMarkAttendance: suspend (String) -> List<GroupSchedule>,
    onMarkAttendance: suspend (String, Member?, LocalDate) -> Map<String, MemberAttendance>,
    onSubmitRequest: suspend (String, Member?, LocalDate) -> Map<String, AbsencePermissionRequest>,
    refreshKey: Long,
    modifier: Modifier = Modifier,
) {
    // The sheet state is created outside the visibility check, so it survives hide/show toggles.
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val sheetState =
        androidx.compose.material3.rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        )

    // When isVisible is false the content leaves composition. Its remembered state, including the
    // loaded lists and the selected row, is discarded and reloaded the next time the sheet opens.
    if (isVisible) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            modifier = modifier,
            shape =
                androidx.compose.foundation.shape.RoundedCornerShape(
                    topStart = 28.dp,
                    topEnd = 28.dp,
                ),
            containerColor = MaterialTheme.colorScheme.background,
        ) {
            // The close button and the outside-dismiss gesture both route to the same onDismiss.
            TodayAttendanceBottomSheetContent(
                groupId = groupId,
                member = member,
                isMember = isMember,
                onCheckIn = onCheckIn,
                onCheckInScheduleChange = onCheckInScheduleChange,
                onQuickMarkAttendance = onQuickMarkAttendance,
                onMarkAttendance = onMarkAttendance,
                onSubmitRequest = onSubmitRequest,
                refreshKey = refreshKey,
                onClose = onDismiss,
            )
        }
    }
}

/**
 * Loads and lists today's schedules for one member. The screen stays on skeleton cards until all
 * three results have arrived, then renders one ScheduleAttendanceItem per schedule. The check-in
 * job and the row selection are held here, so they reset whenever this content leaves composition.
 */
@Composable
fun TodayAttendanceBottomSheetContent(
    groupId: String,
    member: Member?,
    isMember: Boolean,
    onCheckIn: suspend (GroupSchedule) -> Unit,
    onCheckInScheduleChange: (String?) -> Unit,
    onQuickMarkAttendance: suspend (String) -> List<GroupSchedule>,
    onMarkAttendance: suspend (String, Member?, LocalDate) -> Map<String, MemberAttendance>,
    onSubmitRequest: suspend (String, Member?, LocalDate) -> Map<String, AbsencePermissionRequest>,
    refreshKey: Long,
    onClose: () -> Unit,
) {
    // These values are read fresh on every recomposition, not remembered, so window and after-end
    // flags update whenever the sheet recomposes.
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).time

    var schedules by remember { mutableStateOf<List<GroupSchedule>?>(null) }
    var attendanceMap by remember { mutableStateOf<Map<String, MemberAttendance>?>(null) }
    var requestMap by remember { mutableStateOf<Map<String, AbsencePermissionRequest>?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var selectedScheduleId by remember { mutableStateOf<String?>(null) }
    // Holds the latest launched check-in so a new tap can cancel an unfinished one.
    var checkInJob by remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    // The effect restarts, cancelling any load in progress, whenever groupId, member or refreshKey
    // changes. The three calls run one after another, and isLoading stays true until the last
    // returns.
    LaunchedEffect(groupId, member, refreshKey) {
        isLoading = true
        // Sorting uses the clock time captured by the composition that launched this effect. The
        // order is not recomputed as time passes until the effect restarts.
        schedules = onQuickMarkAttendance(groupId).sortSchedulesByProximity(now)
        attendanceMap = onMarkAttendance(groupId, member, today)
        requestMap = onSubmitRequest(groupId, member, today)
        isLoading = false
    }

    val theme = MaterialTheme

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.85f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Absensi Hari Ini",
                    style = theme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )

                val dayNames = listOf("Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu")
                val monthNames =
                    listOf(
                        "Januari", "Februari", "Maret", "April", "Mei", "Juni",
                        "Juli", "Agustus", "September", "Oktober", "November", "Desember",
                    )
                // Day-of-week ordinals start at Monday, the name list starts at Sunday
                val dayName = dayNames[(today.dayOfWeek.ordinal + 1) % 7]
                // monthNumber runs from 1 to 12, so subtracting one indexes the twelve names;
                // March (3) maps to index 2, "Maret".
                val monthName = monthNames[today.monthNumber - 1]
                Text(
                    text = "$dayName, ${today.dayOfMonth} $monthName ${today.year}",
                    style = theme.typography.bodyMedium,
                    color = theme.colorScheme.onSurfaceVariant,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The schedule-count chip is hidden while loading and when the day has no
                // schedules.
                if (!isLoading && schedules != null && schedules!!.isNotEmpty()) {
                    Surface(
                        shape = RoundedCornerShape(100),
                        color = theme.colorScheme.primaryContainer,
                    ) {
                        Text(
                            text = "${schedules?.size ?: 0} jadwal",
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                            style = theme.typography.labelMedium,
                            color = theme.colorScheme.onPrimaryContainer,
                        )
                    }
                }

                ValtevexCloseButton(onClose)
            }
        }

        // All three results must be non-null before any rows render. The maps start as null, which
        // is distinct from an empty map meaning "no records".
        if (!isLoading && schedules != null && attendanceMap != null && requestMap != null) {
            if (schedules!!.isEmpty()) {
                // "Tidak ada jadwal hari ini" / "Nikmati hari libur Anda"
                ValtevexCard(
                    colors = CardDefaults.cardColors(containerColor = theme.colorScheme.surfaceVariant),
                    content = ComposableSingletonsTodayAttendanceBottomSheet.noScheduleToday,
                )
            } else {
                // A schedule id missing from either map yields null, which the row treats as
                // having no record or request.
                for (schedule in schedules!!) {
                    // The loop relies on the checks above, so the non-null assertions here cannot
                    // fail within the same pass.
                    val attendance = attendanceMap!![schedule.scheduleId]
                    val request = requestMap!![schedule.scheduleId]

                    // Minutes since midnight, for example 13:05 gives 785. Every row is compared
                    // against this same value.
                    val nowMinutes = now.hour * 60 + now.minute

                    // A schedule is in window from 15 minutes before its start until its end
                    val isInWindow =
                        run {
                            // A missing start or end makes the row out of window rather than
                            // failing.
                            val start =
                                schedule.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
                                    ?: return@run false
                            val end =
                                schedule.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
                                    ?: return@run false
                            val startMinutes = start.hour * 60 + start.minute
                            val endMinutes = end.hour * 60 + end.minute
                            // Example: start 08:00 (480), end 09:30 (570), now 07:50 (470). Then
                            // 465 <= 470 <= 570, so the row is in window.
                            startMinutes - 15 <= nowMinutes && nowMinutes <= endMinutes
                        }

                    // The comparison is strict at minute resolution. With an end of 09:30, the row
                    // is not after end at 09:30 but is at 09:31. A null end gives false.
                    val isAfterEnd =
                        schedule.endTime
                            ?.toLocalDateTime(TimeZone.currentSystemDefault())
                            ?.time
                            ?.let { end -> nowMinutes > end.hour * 60 + end.minute }
                            ?: false

                    // The lambda is remembered per schedule, so the row does not receive a new
                    // onClick on every recomposition. It writes the selection and job through the
                    // delegated state variables captured from this scope.
                    val onClick =
                        remember(scope, schedule, onCheckIn) {
                            {
                                selectedScheduleId = schedule.scheduleId
                                // Cancelling first means only the most recent tap's onCheckIn
                                // keeps running when rows are tapped in quick succession.
                                checkInJob?.cancel()
                                checkInJob = scope.launch { onCheckIn(schedule) }
                            }
                        }

                    // A long press only reports the id to the caller; it does not change the local
                    // selection.
                    val onLongClick =
                        remember(onCheckInScheduleChange, schedule) {
                            { onCheckInScheduleChange(schedule.scheduleId) }
                        }

                    // Every row receives the same isMember flag as isOwnSchedule, so ownership is
                    // decided per member rather than per schedule.
                    ScheduleAttendanceItem(
                        schedule = schedule,
                        attendance = attendance,
                        request = request,
                        isOwnSchedule = isMember,
                        isInWindow = isInWindow,
                        isAfterEnd = isAfterEnd,
                        isSelected = selectedScheduleId == schedule.scheduleId,
                        onClick = onClick,
                        onLongClick = onLongClick,
                    )
                }
            }
        } else {
            // Loading placeholders: skeletons of the attendance cards
            repeat(3) {
                // Three skeleton cards fill the sheet while loading, and also until all three
                // results are set.
                ValtevexCard(content = ComposableSingletonsTodayAttendanceBottomSheet.attendanceCardPlaceholder)
            }
        }
    }
}

/**
 * Sorts schedules by how close their start is to [now].
 */
internal fun List<GroupSchedule>.sortSchedulesByProximity(
    now: LocalTime,
): List<GroupSchedule> {
    // Example: now 10:00 (600). A schedule at 09:30 (distance 30) sorts before one at 10:45
    // (distance 45), whether it is past or upcoming.
    val nowMinutes = now.hour * 60 + now.minute
    return sortedWith(
        compareBy<GroupSchedule>(
            { schedule ->
                val start = schedule.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
                // Schedules without a start get Int.MAX_VALUE and sort last. Equal distances fall
                // back to comparing startTime itself, so the earlier of two equally distant starts
                // comes first.
                if (start == null) Int.MAX_VALUE else abs(start.hour * 60 + start.minute - nowMinutes)
            },
            { schedule -> schedule.startTime },
        ),
    )
}
