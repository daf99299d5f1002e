package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest
import kotlin.time.Clock
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/**
 * A group admin records the members' attendance for one of today's sessions: pick the session,
 * pick a member, pick the kind of attendance and save (a new record, or an update of the
 * member's record for that session).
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
    val scope = rememberCoroutineScope()
    val selectedDate = remember { mutableStateOf(Clock.System.todayIn(TimeZone.currentSystemDefault())) }
    val schedules = remember { mutableStateOf<List<GroupSchedule>>(emptyList()) }
    val selectedSchedule = remember { mutableStateOf<GroupSchedule?>(null) }
    val memberAttendances = remember { mutableStateOf<Map<String, MemberAttendance?>>(emptyMap()) }
    val isLoadingAttendances = remember { mutableStateOf(false) }
    val selectedMember = remember { mutableStateOf<Member?>(null) }
    val selectedType = remember { mutableStateOf(AttendanceType.PRESENT) }
    val footnote = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(selectedDate.value) {
        getActiveSchedulesForDay(selectedDate.value).onSuccess {
            schedules.value = it
            if (selectedSchedule.value == null) selectedSchedule.value = it.firstOrNull()
        }
    }
    LaunchedEffect(selectedSchedule.value, members) {
        loadAttendances(members, selectedSchedule, isLoadingAttendances, getAttendanceByScheduleAndDate, selectedDate, memberAttendances)
    }

    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier) {
        Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Kelola Kehadiran", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                schedules.value.forEach { schedule ->
                    FilterChip(
                        selected = selectedSchedule.value?.scheduleId == schedule.scheduleId,
                        onClick = { selectedSchedule.value = schedule },
                        label = { Text(schedule.timeLabel ?: "") }
                    )
                }
            }
            if (isLoadingMembers || isLoadingAttendances.value) CircularProgressIndicator()

            val member = selectedMember.value
            if (member == null) {
                LazyColumn {
                    items(members, key = { it.memberId }) { m ->
                        val attendance = memberAttendances.value[m.memberId]
                        ListItem(
                            headlineContent = { Text(m.displayName) },
                            supportingContent = { Text(attendance?.attendanceType?.getDescription() ?: "Belum diabsen") },
                            modifier = Modifier.fillMaxWidth().clickable {
                                selectedMember.value = m
                                selectedType.value = attendance?.attendanceType ?: AttendanceType.PRESENT
                                footnote.value = attendance?.footnote ?: ""
                            }
                        )
                    }
                }
            } else {
                Text(member.displayName, style = MaterialTheme.typography.titleMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AttendanceType.entries.forEach { type ->
                        FilterChip(
                            selected = selectedType.value == type,
                            onClick = { selectedType.value = type },
                            label = { Text(type.getDescription()) }
                        )
                    }
                }
                OutlinedTextField(
                    value = footnote.value,
                    onValueChange = { footnote.value = it },
                    label = { Text("Catatan") },
                    modifier = Modifier.fillMaxWidth()
                )
                errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Button(
                    enabled = !isSubmitting.value,
                    onClick = {
                        scope.launch {
                            submitAttendance(
                                memberAttendances.value[member.memberId], onUpdateAttendance, member, groupId,
                                currentUserId, onCheckIn, isSubmitting, errorMessage, selectedSchedule,
                                selectedType, footnote, memberAttendances, selectedMember, selectedDate
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Simpan") }
            }
        }
    }
}
