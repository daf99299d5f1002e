/*
 * Shows a bottom sheet where an admin steps through days and a day's sessions and sets each
 * member's attendance. Three LaunchedEffects form a chain. A date change clears the chosen member
 * and reloads the day's schedules, which selects the first schedule. A change of schedule, date or
 * member list reloads the attendance map, and any change of that map or of the date rebuilds the
 * list and date text that the member form reads. Tapping a member row opens the form inside the
 * sheet, and its save callbacks go through save, which launches submitAttendance on the
 * composition's scope with the shared states.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.migration.SingleArgumentLambda
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn

/**
 * A group admin records the members' attendance for a session of a day (today, or a day before):
 * pick the day and the session, tap a member, choose the status and save (a new record, or an
 * update of the member's record for that session). A day without a session, or a day still to
 * come, can't be filled in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminAttendanceManagementModal(
    groupId: String,
    members: List<Member>,
    currentUserId: String,
    isLoadingMembers: Boolean,
    onDismiss: () -> Unit,
    getActiveSchedulesForDay: suspend (LocalDate) -> Result<List<GroupSchedule>>,
    onUpdateAttendance: suspend (String, UpdateMemberAttendanceRequest) -> Result<MemberAttendance>,
    getAttendanceByScheduleAndDate: suspend (String, String, LocalDate) -> Result<MemberAttendance?>,
    onCheckIn: suspend (CreateMemberAttendanceRequest) -> Result<MemberAttendance>,
    modifier: Modifier = Modifier
) {
    // Coroutines launched here are tied to the sheet's composition, so a save still running is
    // cancelled when the sheet leaves composition.
    val scope = rememberCoroutineScope()
    // Computed once when the sheet enters composition, so isFuture keeps comparing against that
    // day for as long as the sheet stays open.
    val today = remember { Clock.System.todayIn(TimeZone.currentSystemDefault()) }
    val selectedDate = remember { mutableStateOf(today) }
    val schedules = remember { mutableStateOf<List<GroupSchedule>>(emptyList()) }
    val isLoadingSchedules = remember { mutableStateOf(true) }
    // Becomes true only after a schedule load succeeds. Together with a finished load, a false
    // value selects the load-failure card below.
    val isInitialized = remember { mutableStateOf(false) }
    val selectedSchedule = remember { mutableStateOf<GroupSchedule?>(null) }
    // Keyed by memberId. A null or missing value means the member has no record for the selected
    // schedule and date, which the list shows as not yet marked.
    val memberAttendances = remember { mutableStateOf<Map<String, MemberAttendance?>>(emptyMap()) }
    val isLoadingAttendances = remember { mutableStateOf(false) }
    val selectedMember = remember { mutableStateOf<Member?>(null) }
    val selectedType = remember { mutableStateOf<AttendanceType?>(null) }
    val footnote = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // The member form reads the records as a list and the day as text (yyyy-MM-dd).
    val records = remember { mutableStateOf<List<MemberAttendance>>(emptyList()) }
    val dateText = remember { mutableStateOf<String?>(null) }
    // The date arrows have no upper bound. One tap on the right chevron from today makes this
    // true, and the sheet then shows only the future-day notice instead of chips, list or form.
    val isFuture = selectedDate.value > today

    // Keyed only on the date, so each day change cancels any running load and starts a new one.
    // Clearing selectedMember first sends the sheet back to the member list instead of leaving a
    // form open for the previous day.
    LaunchedEffect(selectedDate.value) {
        selectedMember.value = null
        loadAdminSchedules(isLoadingSchedules, schedules, selectedSchedule, selectedDate, getActiveSchedulesForDay, isInitialized)
    }
    // Restarts when the date changes and again when loadAdminSchedules replaces selectedSchedule,
    // so one date change can start this load more than once. Each restart cancels the previous
    // run.
    LaunchedEffect(selectedSchedule.value, selectedDate.value, members) {
        loadAttendances(members, selectedSchedule, isLoadingAttendances, getAttendanceByScheduleAndDate, selectedDate, memberAttendances)
    }
    // Rebuilds the form's inputs from the map: members without a record are dropped by
    // filterNotNull, and the date is passed as LocalDate's ISO text.
    LaunchedEffect(memberAttendances.value, selectedDate.value) {
        records.value = memberAttendances.value.values.filterNotNull()
        dateText.value = selectedDate.value.toString()
    }

    // Both save paths go through submitAttendance with the chosen status.
    fun save(attendance: MemberAttendance?, type: AttendanceType) {
        val member = selectedMember.value ?: return
        scope.launch {
            submitAttendance(
                attendance, onUpdateAttendance, member, groupId, currentUserId, onCheckIn, isSubmitting, errorMessage,
                selectedSchedule, mutableStateOf(type), footnote, memberAttendances, selectedMember, selectedDate
            )
        }
    }

    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier, containerColor = MaterialTheme.colorScheme.surface) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Kelola Kehadiran", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    ValtevexCloseButton(onClick = onDismiss)
                }
            }
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // There is no lower bound either. Each tap replaces selectedDate, which
                    // restarts the effects keyed on it.
                    ValtevexIconButton(icon = Icons.Rounded.ChevronLeft, onClick = { selectedDate.value = selectedDate.value.minus(DatePeriod(days = 1)) })
                    Text(selectedDate.value.toString(), style = MaterialTheme.typography.titleMedium)
                    ValtevexIconButton(icon = Icons.Rounded.ChevronRight, onClick = { selectedDate.value = selectedDate.value.plus(DatePeriod(days = 1)) })
                }
            }
            val daySchedules = schedules.value
            // The order of the branches matters. A failed load also leaves daySchedules empty, so
            // the failure check must come before the empty check, or a failure would show the
            // no-schedule card. While a load is running, both of those checks are false and the
            // else branch renders with whatever list is current.
            when {
                isFuture -> item {
                    ValtevexCard(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiaryContainer),
                        content = ComposableSingletonsAdminAttendanceManagementModal.futureDateNotice
                    )
                }
                // isInitialized is written only after the load finishes. This branch therefore
                // appears only when the most recent load returned a failure.
                !isLoadingSchedules.value && !isInitialized.value -> item {
                    ValtevexCard(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                        content = { Text("Gagal memuat jadwal", modifier = Modifier.padding(16.dp)) }
                    )
                }
                !isLoadingSchedules.value && daySchedules.isEmpty() -> item {
                    ValtevexCard(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                        content = ComposableSingletonsAdminAttendanceManagementModal.noScheduleNotice
                    )
                }
                else -> {
                    item {
                        Row(modifier = Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            daySchedules.forEach { schedule ->
                                FilterChip(
                                    selected = selectedSchedule.value?.scheduleId == schedule.scheduleId,
                                    onClick = { selectedSchedule.value = schedule },
                                    label = { Text(schedule.timeLabel ?: "") }
                                )
                            }
                        }
                    }
                    val member = selectedMember.value
                    // While a member is selected, the form replaces the whole member list.
                    // Dismissing the form is handled through the selectedMember state passed to
                    // the form.
                    if (member != null) {
                        item {
                            AdminAttendanceManagementSheetContent(
                                member, memberAttendances.value[member.memberId], selectedSchedule, selectedMember, selectedType,
                                footnote, errorMessage, isSubmitting, records, dateText, groupId, currentUserId,
                                onCheckIn = { _, type -> save(null, type ?: AttendanceType.PRESENT) },
                                onUpdateAttendance = { attendance, type, _ -> save(attendance, type) },
                                coroutineScope = scope
                            ).Content()
                        }
                    } else if (isLoadingMembers || isLoadingAttendances.value || isLoadingSchedules.value) {
                        SingleArgumentLambda(5)(this)
                    } else {
                        items(members, key = { SingleArgumentLambda(6)(it) as String }) { m ->
                            val attendance = memberAttendances.value[m.memberId]
                            ListItem(
                                headlineContent = { Text(m.displayName) },
                                supportingContent = { Text(attendance?.attendanceType?.getDescription() ?: "Belum diabsen") },
                                modifier = Modifier.fillMaxWidth().clickable {
                                    // Seeds the form from the member's existing record. With no
                                    // record, the type starts as null and the footnote as an empty
                                    // string. Any error left from an earlier member is cleared.
                                    selectedMember.value = m
                                    selectedType.value = attendance?.attendanceType
                                    footnote.value = attendance?.footnote ?: ""
                                    errorMessage.value = null
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/** The member form of the admin attendance sheet (AdminAttendanceManagementModalColumnContent). */
@Composable
internal fun ColumnScope.AdminAttendanceCardBody(
    selectedScheduleState: MutableState<GroupSchedule?>,
    selectedMemberState: MutableState<Member?>,
    selectedTypeState: MutableState<AttendanceType?>,
    footnoteState: MutableState<String>,
    errorMessageState: MutableState<String?>,
    isSubmittingState: MutableState<Boolean>,
    memberAttendancesState: MutableState<List<MemberAttendance>>,
    selectedDateState: MutableState<String?>,
    member: Member,
    attendance: MemberAttendance?,
    groupId: String,
    currentUserId: String,
    onCheckIn: (String, AttendanceType?) -> Unit,
    onUpdateAttendance: (MemberAttendance, AttendanceType, String?) -> Unit,
    coroutineScope: CoroutineScope
) {
    // Builds the form object with the shared states and renders its Content inside the caller's
    // ColumnScope.
    with(
        AdminAttendanceManagementModalColumnContent(
            selectedScheduleState, selectedMemberState, selectedTypeState, footnoteState, errorMessageState,
            isSubmittingState, memberAttendancesState, selectedDateState, member, attendance, groupId, currentUserId,
            onCheckIn, onUpdateAttendance, coroutineScope
        )
    ) { Content() }
}

/**
 * Loads the group's active schedules for the selected date (the day's recurrence applied) and
 * selects the first one.
 */
private suspend fun loadAdminSchedules(
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    allSchedules: androidx.compose.runtime.MutableState<List<GroupSchedule>>,
    selectedSchedule: androidx.compose.runtime.MutableState<GroupSchedule?>,
    selectedDate: State<LocalDate>,
    activeSchedulesFilterDate: suspend (LocalDate) -> Result<List<GroupSchedule>>,
    isInitialized: androidx.compose.runtime.MutableState<Boolean>
) {
    println("📅 AdminAttendanceModal: Loading active schedules for date: ${selectedDate.value} (with recurrence support)")
    // Set before the suspend call so that the sheet takes its loading path while the request runs.
    isLoading.value = true
    val result = activeSchedulesFilterDate(selectedDate.value)
    if (result.isSuccess) {
        val schedules = result.getOrThrow()
        // Replaces the whole list. An empty list for a day without sessions leads to the
        // no-schedule card once loading is false.
        allSchedules.value = schedules
        // The first schedule is selected by default. The selection is null when the day has no
        // schedules.
        selectedSchedule.value = schedules.firstOrNull()
        println("✅ AdminAttendanceModal: Loaded ${schedules.size} active schedules (filtered by recurrence pattern)")
    } else {
        val error = result.exceptionOrNull()
        println("❌ AdminAttendanceModal: Failed to load schedules - ${error?.message}")
        // On failure both the list and the selection are cleared, so no schedule from an earlier
        // date stays selected.
        allSchedules.value = emptyList()
        // On failure, any earlier selection is cleared as well, so the attendance effect cannot
        // keep reading a schedule from another day.
        selectedSchedule.value = null
    }
    isLoading.value = false
    // Written after isLoading is cleared and reflects only this call. A later successful load sets
    // it back to true, and a failure after a success sets it to false.
    isInitialized.value = result.isSuccess
}
