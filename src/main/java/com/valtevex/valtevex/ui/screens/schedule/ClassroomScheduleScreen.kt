/*
 * Shows one classroom's schedules and lets its educator manage them. The repository's schedule,
 * loading and error flows are collected as state. The classroom is fetched once per id to set the
 * group flag, and the educator id loads separately, so edit rights stay off until both have
 * arrived. Each recomposition filters the repository list to shared and own entries, sorted by
 * start time, and hands that one list to the content, editor and analytics. Remembered flags drive
 * the editor, analytics and delete dialogs, and each save or delete is followed by a refresh in
 * the same coroutine.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ViewList
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.Timeline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleAnalyticsDialog
import com.valtevex.valtevex.ui.components.schedule.ScheduleEditorDialog
import com.valtevex.valtevex.ui.components.schedule.toScheduleData
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * A classroom's daily schedule: list or timeline, create/edit/delete for the classroom's educator,
 * and the switch to follow the group's schedule instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomScheduleScreen(
    classroomId: String,
    onNavigateBack: () -> Unit
) {
    // Services come from the Koin container. The coroutine scope is tied to this composable, so
    // saves and deletes still running are cancelled when the screen leaves composition.
    val authManager = koinInject<AuthManager>()
    val classroomRepository = koinInject<ClassroomRepository>()
    val scheduleRepository = koinInject<ScheduleRepository>()
    val coroutineScope = rememberCoroutineScope()

    // Any emission from these flows recomposes the screen and recomputes the filtered list below.
    val classroomSchedules by scheduleRepository.classroomSchedules.collectAsState()
    val isLoading by scheduleRepository.isLoading.collectAsState()
    val error by scheduleRepository.error.collectAsState()

    // Plain remember keeps these across recompositions but resets them when the screen leaves
    // composition. editingSchedule null means the editor creates a new entry. The delete dialog
    // needs both scheduleToDelete and showDeleteConfirmation set.
    val classroom = remember { mutableStateOf<Classroom?>(null) }
    val currentEducatorId = remember { mutableStateOf<String?>(null) }
    val viewMode = remember { mutableStateOf(ScheduleViewMode.List) }
    val isSaving = remember { mutableStateOf(false) }
    val isUsingTeamSchedule = remember { mutableStateOf(false) }
    val editingSchedule = remember { mutableStateOf<ClassroomSchedule?>(null) }
    val showScheduleEditor = remember { mutableStateOf(false) }
    val scheduleToDelete = remember { mutableStateOf<ClassroomSchedule?>(null) }
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    // Starts at MONDAY and is handed to the save action as the day current at the moment of
    // saving.
    val selectedDay = remember { mutableStateOf(DayName.MONDAY) }
    val showAnalytics = remember { mutableStateOf(false) }

    // Until this finishes, currentEducatorId is null, which keeps isAdmin false.
    LaunchedEffect(Unit) { loadCurrentEducatorId(authManager, currentEducatorId) }
    // Keyed on classroomId, so a new id cancels and restarts the load. If getClassroom fails,
    // classroom and the team flag keep their previous values.
    LaunchedEffect(classroomId) {
        classroomRepository.getClassroom(classroomId).onSuccess {
            classroom.value = it
            // Sets the switch's first position from the stored classroom. The collector below may
            // overwrite it later.
            isUsingTeamSchedule.value = it.isUsingTeamSchedule
        }
        // Runs after the classroom request returns, whatever its result, so the schedules load
        // even when the classroom does not.
        scheduleRepository.refreshClassroomSchedules(classroomId)
    }
    // Follows the schedule source when the classroom list changes elsewhere.
    LaunchedEffect(classroomId) {
        // Kept in its own effect so this long-running collection does not hold up the load above.
        // It also restarts when classroomId changes.
        classroomRepository.classrooms.collect(ClassroomScheduleScreenCollector(isUsingTeamSchedule, classroomId))
    }

    // False while the classroom has not loaded, so the source switch stays hidden until then.
    val hasTeam = classroom.value?.groupId != null
    // Only the classroom's own educator edits its schedule.
    val isAdmin = currentEducatorId.value != null && classroom.value?.educatorId == currentEducatorId.value
    // Keeps entries with no owner and entries owned by this classroom. For example, owners "x",
    // null and classroomId keep the last two. sortedBy is stable, so equal start times keep
    // repository order.
    val schedules = classroomSchedules.filter { it.ownerId == null || it.ownerId == classroomId }
        .sortedBy { it.startTime }

    // The top bar gets the state holders themselves rather than their values, so its buttons can
    // change the view mode, analytics flag and editor state directly.
    Scaffold(
        topBar = {
            // Only the classroom's own educator adds schedules, and not while the group's are followed.
            classroomScheduleScreenTopBarContent(
                classroom.value, onNavigateBack, isAdmin && !isUsingTeamSchedule.value, viewMode, showAnalytics,
                editingSchedule, showScheduleEditor
            )
        }
    ) { paddingValues ->
        ClassroomScheduleContent(
            paddingValues = paddingValues,
            isLoading = isLoading,
            error = error,
            classroomSchedules = schedules,
            currentSchedules = schedules,
            viewMode = viewMode.value,
            hasTeam = hasTeam,
            classroom = classroom.value,
            isAdmin = isAdmin,
            classroomId = classroomId,
            coroutineScope = coroutineScope,
            classroomRepository = classroomRepository,
            scheduleRepository = scheduleRepository,
            onScheduleSourceChanged = {
                coroutineScope.launch {
                    // Does nothing if the classroom has not loaded yet. The hasTeam value captured
                    // at this composition is passed along.
                    classroom.value?.let {
                        loadClassroomSchedules(hasTeam, it, scheduleRepository, classroomId, isUsingTeamSchedule)
                    }
                }
            },
            isSaving = isSaving,
            isUsingTeamSchedule = isUsingTeamSchedule,
            editingSchedule = editingSchedule,
            showScheduleEditor = showScheduleEditor,
            scheduleToDelete = scheduleToDelete,
            showDeleteConfirmation = showDeleteConfirmation,
            selectedDay = selectedDay
        )
    }

    // existingSchedule is null for a new entry, so the dialog opens empty. Otherwise the dialog is
    // filled from the converted schedule being edited.
    if (showScheduleEditor.value) {
        ScheduleEditorDialog(
            existingSchedule = editingSchedule.value?.toScheduleData(),
            onDismiss = {
                showScheduleEditor.value = false
                editingSchedule.value = null
            },
            onSave = { timeLabel, startTime, endTime, recurrencePattern, isActive ->
                coroutineScope.launch {
                    // Built and invoked at once inside the coroutine. It gets the editor flag and
                    // edited-schedule holders rather than values, so any change it makes to them
                    // reaches this screen.
                    ClassroomScheduleSaveAction(
                        startTime, endTime, recurrencePattern, timeLabel, isActive,
                        scheduleRepository, classroomId, editingSchedule, showScheduleEditor, selectedDay.value
                    )()
                    // Sequenced after the save action returns in the same coroutine, so the reload
                    // follows the write instead of racing it.
                    scheduleRepository.refreshClassroomSchedules(classroomId)
                }
            },
            classroomSchedules = schedules
        )
    }

    if (showAnalytics.value) {
        // Receives a fresh ArrayList of the converted visible schedules, rebuilt on every
        // recomposition while the dialog is open.
        ScheduleAnalyticsDialog(ArrayList(schedules.map { it.toScheduleData() }), onDismiss = { showAnalytics.value = false })
    }

    // Copied to a local so the non-null check can smart-cast it, and so the confirm lambda still
    // has the schedule after the holder is cleared.
    val deleting = scheduleToDelete.value
    // The flag alone shows nothing; a target schedule must also be set. A null timeLabel falls
    // back to a generic label in the message.
    if (showDeleteConfirmation.value && deleting != null) {
        AlertDialog(
            onDismissRequest = {
                showDeleteConfirmation.value = false
                scheduleToDelete.value = null
            },
            title = ComposableSingletonsClassroomScheduleScreenKt.deleteDialogTitle,
            text = { Text("Jadwal \"${deleting.timeLabel ?: "Jadwal"}\" akan dihapus.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteConfirmation.value = false
                        scheduleToDelete.value = null
                        coroutineScope.launch {
                            // The dialog state is cleared before launching, so the dialog closes
                            // at once. Delete and refresh then run one after the other in the
                            // screen's scope.
                            scheduleRepository.deleteClassroomSchedule(deleting.scheduleId)
                            scheduleRepository.refreshClassroomSchedules(classroomId)
                        }
                    },
                    content = ComposableSingletonsClassroomScheduleScreenKt.deleteLabel
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDeleteConfirmation.value = false
                        scheduleToDelete.value = null
                    },
                    content = ComposableSingletonsClassroomScheduleScreenKt.cancelLabel
                )
            }
        )
    }
}

/**
 * List view: the schedule-source switch when the classroom is in a group, the view-only banner
 * when the group's schedule is followed, then the rows (or the empty state).
 */
@Composable
fun ScheduleListView(
    schedules: List<ClassroomSchedule>,
    hasTeam: Boolean,
    isUsingTeamSchedule: Boolean,
    groupName: String?,
    isSaving: Boolean,
    isAdmin: Boolean,
    onEdit: (ClassroomSchedule) -> Unit,
    onToggleActive: (ClassroomSchedule, Boolean) -> Unit,
    onDelete: (ClassroomSchedule) -> Unit,
    onToggleTeam: () -> Unit
) {
    // The row factory is built once per composition of the list and called for each index below.
    val itemContent = ScheduleListItemContent(schedules, isAdmin, isUsingTeamSchedule, onToggleActive, onEdit, onDelete)
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Item order is fixed: source switch (group classrooms only), view-only banner, then rows
        // or the empty state, and a bottom spacer that always comes last.
        if (hasTeam) {
            item { ScheduleSourceToggleContent(isUsingTeamSchedule, groupName, isSaving, onToggleTeam)(this) }
        }
        // The banner depends only on the flag, not on hasTeam.
        if (isUsingTeamSchedule) {
            item(content = ComposableSingletonsClassroomScheduleScreenKt.viewOnlyBannerItem)
        }
        if (schedules.isEmpty()) {
            item(content = ComposableSingletonsClassroomScheduleScreenKt.emptyStateItem)
        } else {
            // No explicit keys are given, so each row is identified by its index.
            items(schedules.size) { index -> itemContent(this, index) }
        }
        item(content = ComposableSingletonsClassroomScheduleScreenKt.bottomSpacerItem)
    }
}

/** Switch between the classroom's own schedule and the group's schedule. */
@Composable
fun ScheduleSourceToggleSection(
    isUsingTeamSchedule: Boolean,
    groupName: String,
    isSaving: Boolean,
    onToggle: () -> Unit
) {
    // weight(1f) gives the text column all the free width, which pushes the switch to the end of
    // the row.
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Gunakan Jadwal Grup", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
                Text(
                    "Ikuti jadwal dari $groupName",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The new checked value is ignored and onToggle is called without it, so the caller
            // decides the resulting state. The switch is disabled while a save is in progress.
            Switch(checked = isUsingTeamSchedule, onCheckedChange = { onToggle() }, enabled = !isSaving)
        }
    }
}

/** Shown while the group's schedule is followed: this classroom's schedule is read-only. */
@Composable
fun ViewOnlyInfoBanner() {
    // The card takes the secondaryContainer colour so the banner stands apart from the schedule
    // rows.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
        content = ComposableSingletonsClassroomScheduleScreenKt.viewOnlyInfoContent
    )
}

/** Shown when the classroom has no schedule yet. */
@Composable
fun EmptyScheduleState() {
    // The 48dp vertical padding gives the lone message room within the list.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            Icons.Rounded.EventBusy,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(12.dp))
        Text("Belum ada jadwal", style = MaterialTheme.typography.titleMedium)
    }
}

/** An error message with a retry button. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, with the 24dp padding added inside it.
    Column(modifier = modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        // The button calls onRetry directly and does not itself clear the error.
        Button(onClick = onRetry, content = ComposableSingletonsClassroomScheduleScreenKt.retryLabel)
    }
}
