/*
 * Shows a full-height modal bottom sheet for today's group attendance items, where each schedule
 * card can record a direct self check-in or open an absence-permission form. The incoming agenda
 * list is narrowed to group attendances, which drive both the header counts and the card list.
 * Three pieces of state are shared by all cards: the selected item for the permission form, the
 * schedule id of the running check-in, and the last check-in error. A check-in builds a
 * present-attendance request and saves it through the attendance repository. The permission path
 * first looks up any existing record for today, then shows the form. Successful saves, submits and
 * form dismissals all call onAttendanceUpdated so the caller can refresh the list it passes in.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.screens.group.components.AbsencePermissionRequestModal
import com.valtevex.valtevex.ui.screens.educatordashboard.GroupAttendanceActionCard
import kotlin.time.Clock
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupsAttendanceBottomSheet(
    attendances: List<TodayAgendaItem>,
    onDismiss: () -> Unit,
    onCheckInClick: (TodayAgendaItem.GroupAttendance, String) -> Unit,
    onAttendanceUpdated: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Skipping the partially expanded state makes the sheet open straight to full height instead
    // of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Any other kind of agenda item is dropped here, so the counts, the list and the empty-state
    // check all see only group attendances.
    val groupAttendances = attendances.filterIsInstance<TodayAgendaItem.GroupAttendance>()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // The content column takes at most 85% of the sheet's available height, leaving room for
        // the sheet's own chrome.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 20.dp)
                .fillMaxHeight(0.85f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Absensi Grup Hari Ini",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onBackground
                    )

                    // Items still pending; together with the next count this splits the list into
                    // two parts that always add up to its size.
                    val sisaAbsensi = groupAttendances.count { it.status == AttendanceStatus.PENDING }
                    // Every status other than PENDING counts as done, whatever the actual status
                    // is.
                    val selesaiAbsensi = groupAttendances.count  { it.status != AttendanceStatus.PENDING }

                    // With 3 items of which 1 is pending this reads "1 perlu absen • 2 selesai".
                    // With 2 items and none pending it reads "2 jadwal (semua selesai)".
                    Text(
                        text = if (sisaAbsensi > 0) {
                            "${sisaAbsensi} perlu absen • $selesaiAbsensi selesai"
                        } else {
                            "${groupAttendances.size} jadwal (semua selesai)"
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }

                // The close button reuses the sheet's dismiss callback, so a tap and a swipe-down
                // behave the same.
                ValtevexCloseButton(onDismiss)
            }

            // Group Attendance List
            if (groupAttendances.isNotEmpty()) {
                // All state from here on is remembered inside this branch, so it is discarded if
                // the list becomes empty and the branch leaves composition.
                var selectedAttendance by remember { mutableStateOf<TodayAgendaItem.GroupAttendance?>(null) }
                // Holds the schedule id of the running check-in. Being non-null acts as a single
                // lock across all cards, not just the tapped one.
                var checkingInScheduleId by remember { mutableStateOf<String?>(null) }
                // Last check-in failure message; null hides the error card.
                var checkInError by remember { mutableStateOf<String?>(null) }
                // The repositories and the auth manager are resolved from the Koin container on
                // each composition of this branch.
                val repository = koinInject<AbsencePermissionRepository>()
                val memberAttendanceRepository = koinInject<MemberAttendanceRepository>()
                val authManager = koinInject<AuthManager>()
                // The scope is cancelled when this composable leaves composition, which also ends
                // any check-in still in flight.
                val coroutineScope = rememberCoroutineScope()
                
                // Only this inner list scrolls, so the header stays fixed above it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Error message display
                    checkInError?.let { error ->
                        com.valtevex.valtevex.ui.components.ValtevexCard(
                            colors = androidx.compose.material3.CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.errorContainer
                            )
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shows the stored message as is, which may be a raw exception
                                // message from the repository.
                                Text(
                                    text = "❌ $error",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onErrorContainer
                                )
                            }
                        }
                    }

                    // Each card gets its own busy flag and callbacks, all built from the shared
                    // state above.
                    groupAttendances.forEach { item ->
                        val isCheckingIn = checkingInScheduleId == item.schedule.scheduleId
                        // The lambda is rebuilt only when one of the keys changes. It reads
                        // checkingInScheduleId through the state delegate each time it runs, so
                        // the lock check still sees the current value.
                        val checkInCallback: () -> Unit = remember(coroutineScope, item, authManager, memberAttendanceRepository, onAttendanceUpdated) {
                            {
                                // Each tap launches its own coroutine. Overlapping taps are then
                                // filtered by the lock check below.
                                coroutineScope.launch {
                                    val schedule = item.schedule
                                    // Ignore taps while another check-in is running
                                    if (checkingInScheduleId != null) return@launch
                                    // No suspension point separates the lock check from this
                                    // assignment, so a second coroutine launched on the same scope
                                    // sees the lock already taken.
                                    checkingInScheduleId = schedule.scheduleId
                                    // A new attempt hides the previous error before its own result
                                    // is known.
                                    checkInError = null

                                    val userId = authManager.getCurrentAuthUserId()
                                    // Without a signed-in user id nothing is sent. The lock is
                                    // released so the user can retry.
                                    if (userId == null) {
                                        checkInError = "User ID tidak valid. Silakan login ulang."
                                        checkingInScheduleId = null
                                        return@launch
                                    }

                                    // Diagnostic log to standard output only; it does not change
                                    // the flow.
                                    println("🌐 GroupsAttendanceBottomSheet: Direct check-in for memberId=${item.memberId}, scheduleId=${schedule.scheduleId}")

                                    val now = Clock.System.now()
                                    // The attendance date is the calendar day in the device's
                                    // default time zone, so the same instant can fall on different
                                    // dates on devices in different zones.
                                    val todayDate = now.toLocalDateTime(TimeZone.currentSystemDefault()).date

                                    // The record is always marked present and self-checked-in by
                                    // the current user. attendance_date is the ISO yyyy-MM-dd text
                                    // of the local date, and created_at is the same instant the
                                    // date came from.
                                    val attendanceRequest = CreateMemberAttendanceRequest(
                                        member_id = item.memberId,
                                        group_id = item.groupId,
                                        is_present = true,
                                        attendance_type = "present",
                                        time_label = schedule.timeLabel,
                                        schedule_id = schedule.scheduleId,
                                        checked_in_by_user_id = userId,
                                        is_self_checkin = true,
                                        attendance_date = todayDate.toString(),
                                        created_at = now
                                    )

                                    // The repository reports the outcome as a Kotlin Result, which
                                    // the next lines handle instead of catching exceptions.
                                    val result = memberAttendanceRepository.createAttendance(attendanceRequest)
                                    result.onSuccess { savedAttendance ->
                                        println("✅ GroupsAttendanceBottomSheet: Check-in successful: ${savedAttendance.attendanceId}")
                                        // The lock is cleared before notifying the caller, so the
                                        // cards are enabled again when the refreshed list arrives.
                                        checkingInScheduleId = null
                                        onAttendanceUpdated()
                                    }.onFailure { error ->
                                        println("❌ GroupsAttendanceBottomSheet: Check-in failed - ${error.message}")
                                        // A failure with no message falls back to a fixed text.
                                        // The lock is also released so the card can be tapped
                                        // again.
                                        checkInError = error.message ?: "Gagal menyimpan absensi"
                                        checkingInScheduleId = null
                                    }
                                }
                            }
                        }
                        
                        // Opening the permission form only stores the tapped item. The form itself
                        // is composed further down, outside the card list.
                        val permissionCallback = remember(item) {
                            { selectedAttendance = item }
                        }
                        
                        // Only the card whose schedule matches the running check-in is disabled.
                        // Other cards stay tappable, but their taps end early at the lock check.
                        GroupAttendanceActionCard(
                            attendance = item,
                            canAttend = !isCheckingIn,
                            onAttend = checkInCallback,
                            onDetail = permissionCallback
                        )
                    }
                }

                // Absence permission modal for the selected attendance
                if (selectedAttendance != null) {
                    // The selection is read once into a local value, so the rest of this block
                    // works with one non-null item.
                    val clickedItem = selectedAttendance!!
                    // The date is recomputed on every recomposition from the device clock and
                    // default time zone, matching how check-in dates are formed.
                    val clickedDate = kotlin.time.Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

                    // Fetch existing attendance record
                    var existingAttendance by remember { mutableStateOf<com.valtevex.valtevex.shared.model.MemberAttendance?>(null) }
                    // Starting as loading keeps the form hidden until the lookup for the current
                    // item finishes.
                    var isLoadingAttendance by remember { mutableStateOf(true) }
                    
                    // Fetch attendance when modal opens
                    LaunchedEffect(clickedItem.memberId, clickedItem.schedule.scheduleId) {
                        // The lookup reruns whenever the member or schedule changes, and the form
                        // is hidden again while it runs.
                        isLoadingAttendance = true
                        // A failed lookup becomes null, so the form then opens as if no record
                        // exists for today.
                        existingAttendance = memberAttendanceRepository
                            .getAttendanceByScheduleAndDate(clickedItem.memberId, clickedItem.schedule.scheduleId, clickedDate)
                            .getOrNull()
                        isLoadingAttendance = false
                    }

                    // The form appears only once the lookup has settled, so it never opens with
                    // stale data from an earlier item.
                    if (!isLoadingAttendance) {
                        // Dismissing and a successful submit both clear the selection, which removes
                        // the modal and its lookup state, and both trigger a refresh.
                        com.valtevex.valtevex.ui.screens.group.components.AbsencePermissionRequestModal(
                            groupId = clickedItem.groupId,
                            memberId = clickedItem.memberId,
                            schedule = clickedItem.schedule,
                            absenceDate = clickedDate,
                            attendance = existingAttendance,
                            onDismiss = {
                                selectedAttendance = null
                                onAttendanceUpdated()
                            },
                            onSubmit = { request ->
                                val result = repository.createAbsenceRequest(request)
                                if (result.isSuccess) {
                                    // Only a successful submit closes the form. On failure the
                                    // selection stays, and the result is returned so the form can
                                    // handle the error itself.
                                    selectedAttendance = null
                                    onAttendanceUpdated()
                                }
                                result
                            }
                        )
                    }
                }

            } else {
                // Empty state
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(48.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Empty state, shown when no group attendance items were passed in.
                    Text(
                        text = "✅",
                        style = MaterialTheme.typography.displayMedium
                    )
                    Text(
                        text = "Semua absensi sudah selesai",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        text = "Tidak ada jadwal yang perlu diabsen",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Bottom spacing keeps the last content clear of the sheet's lower edge.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
