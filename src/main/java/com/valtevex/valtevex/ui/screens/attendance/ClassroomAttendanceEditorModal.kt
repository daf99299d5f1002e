/*
 * Bottom sheet that connects one AttendanceViewModel per classroom to Compose. Repositories come
 * from Koin, the view model's uiState and savingStudents flows drive what is drawn, and taps go
 * back as selectSchedule, updateAttendance and saveAllAttendance calls. Switching classroom,
 * opening history and acting after a save are left to the caller, which receives the chosen
 * Classroom or its classroomId. The list shows placeholder rows while loading, a message when no
 * session is selected, or one row per student with a toggle for each AttendanceType.
 */
package com.valtevex.valtevex.ui.screens.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.screens.attendance.viewmodel.AttendanceViewModel
import org.koin.compose.koinInject

/**
 * Sheet to record the attendance of a classroom's students for one session of the selected date.
 * Each mark is saved as soon as it is chosen; "Simpan Semua" saves every mark again in one batch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomAttendanceEditorModal(
    classroom: Classroom,
    onDismiss: () -> Unit,
    allClassrooms: List<Classroom> = emptyList(),
    onClassroomChange: (Classroom) -> Unit = {},
    onOpenAttendance: (String) -> Unit = {},
    onSaved: (String) -> Unit = {}
) {
    // The repositories are resolved here only to be handed to the view model factory below.
    val attendanceRepository = koinInject<AttendanceRepository>()
    val scheduleRepository = koinInject<ScheduleRepository>()
    val studentRepository = koinInject<StudentRepository>()
    // The key contains classroomId, so each classroom gets its own AttendanceViewModel in the
    // current ViewModelStoreOwner. When the caller swaps the classroom, a new instance is created,
    // or an earlier one for that id is reused, instead of the old one keeping the previous
    // classroom's data. The factory lambda runs only when no view model exists yet for the key.
    val viewModel: AttendanceViewModel = viewModel(key = "attendance-${classroom.classroomId}") {
        AttendanceViewModel(attendanceRepository, scheduleRepository, studentRepository, classroom)
    }
    // collectAsState recomposes the sheet on every new state the view model emits.
    val uiState by viewModel.uiState.collectAsState()
    // savingStudents is a collection of student ids, checked with `in` in the status line of each
    // row.
    val savingStudents by viewModel.savingStudents.collectAsState()

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Text(text = "Absensi ${classroom.name}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // While selectedDate is null, this line shows empty text.
            Text(
                text = uiState.selectedDate?.toString() ?: "",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Another classroom can be chosen when the caller offers a list
            if (allClassrooms.size > 1) {
                // With zero or one classroom, no chip row is drawn. A chip tap only calls
                // onClassroomChange. The highlighted chip follows the classroom parameter, so it
                // moves only when the caller passes the new classroom back in.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keys in a lazy list must be unique, and Compose throws on a duplicate, so
                    // allClassrooms must not repeat a classroomId.
                    items(allClassrooms, key = { it.classroomId }) { item ->
                        FilterChip(
                            selected = item.classroomId == classroom.classroomId,
                            onClick = { onClassroomChange(item) },
                            label = { Text(item.name) }
                        )
                    }
                }
            }

            // Sessions of the day
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The same uniqueness rule applies to scheduleId. Selection is compared by id, so
                // a schedule object rebuilt by the view model with the same id still shows as
                // selected. A null timeLabel falls back to a generic label.
                items(uiState.schedules, key = { it.scheduleId }) { schedule ->
                    FilterChip(
                        selected = uiState.selectedSchedule?.scheduleId == schedule.scheduleId,
                        onClick = { viewModel.selectSchedule(schedule) },
                        label = { Text(schedule.timeLabel ?: "Sesi") }
                    )
                }
            }

            // The error and success lines are independent, so both appear at once if the state
            // carries both.
            uiState.errorMessage?.let {
                Text(text = it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            uiState.successMessage?.let {
                Text(text = it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.height(8.dp))

            // weight(1f, fill = false) lets the list be as short as its content but never taller
            // than the space left in the sheet, which keeps the button row below on screen when
            // there are many students.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                when {
                    // Loading of either schedules or attendance takes priority over every other
                    // case and shows five placeholder rows.
                    uiState.isLoadingSchedules || uiState.isLoadingAttendance ->
                        items(5, itemContent = ClassroomAttendanceEditorModalItemLambda)
                    // Shown whenever selectedSchedule is null after loading, whether or not
                    // schedules is empty.
                    uiState.selectedSchedule == null -> item {
                        Text(
                            text = "Tidak ada jadwal untuk hari ini",
                            modifier = Modifier.padding(vertical = 24.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    else -> items(uiState.students, key = { it.studentId }) { student ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The weighted column takes the remaining width, so the toggle row
                            // keeps its natural size at the right edge.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = student.name ?: "-", style = MaterialTheme.typography.bodyLarge)
                                // Status priority: the description of a recorded mark comes first,
                                // then the pending-save text if the student's id is in
                                // savingStudents, and otherwise the not-yet-marked text.
                                Text(
                                    text = uiState.attendanceMap[student.studentId]?.getDescription()
                                        ?: if (student.studentId in savingStudents) "Menyimpan..." else "Belum diabsen",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Draws one toggle per AttendanceType entry, in declaration order,
                                // so adding an entry adds a button to every row. onCheckedChange
                                // ignores the new checked value, so tapping an already checked
                                // toggle calls updateAttendance with the same type again.
                                AttendanceType.entries.forEach { type ->
                                    FilledIconToggleButton(
                                        checked = uiState.attendanceMap[student.studentId] == type,
                                        onCheckedChange = { viewModel.updateAttendance(student.studentId, type) },
                                        modifier = Modifier.size(40.dp),
                                        shape = CircleShape
                                    ) {
                                        // The label is the first character of each space-separated
                                        // word of the description. For example, "Alpha Beta"
                                        // becomes "AB", and a one-word description gives a single
                                        // letter. Double spaces produce empty pieces that add
                                        // nothing, because take(1) of "" is "".
                                        Text(text = type.getDescription().split(" ").joinToString("") { it.take(1) })
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only reports the classroomId. The sheet does not call onDismiss itself.
                TextButton(onClick = { onOpenAttendance(classroom.classroomId) }) { Text("Riwayat") }
                // The weighted spacer takes the free width between the two buttons, which pushes
                // the save button to the end of the row.
                Spacer(modifier = Modifier.width(8.dp).weight(1f))
                // Stays disabled until a session is selected and at least one mark exists, and
                // shows its loading state while isSavingAll is true. onSaved runs in the same
                // click, right after saveAllAttendance returns. Any result of the batch reaches
                // the sheet only through uiState.
                ValtevexPrimaryButton(
                    text = "Simpan Semua",
                    onClick = {
                        viewModel.saveAllAttendance()
                        onSaved(classroom.classroomId)
                    },
                    enabled = uiState.selectedSchedule != null && uiState.attendanceMap.isNotEmpty(),
                    isLoading = uiState.isSavingAll
                )
            }
        }
    }
}

/**
 * Placeholder of one student row while the session's students load.
 */
@Composable
fun AttendanceStudentItemPlaceholder() {
    // Wraps the shared placeholder content in a Column so its children stack vertically.
    Column { ClassroomAttendanceEditorModalPlaceholderLambda() }
}
