/*
 * Lists a group's schedules and lets its admins add, edit and delete them. The schedule data lives
 * in ScheduleRepository's flows, which are collected here and fetched once per groupId. The screen
 * itself keeps only UI state: the view mode, the analytics flag, and two pairs of a selected
 * schedule plus a visibility flag. One pair serves the editor and the other the delete
 * confirmation, and the content and the dialogs below read and write them.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleAnalyticsDialog
import com.valtevex.valtevex.ui.components.schedule.ScheduleEditorDialog
import com.valtevex.valtevex.ui.components.schedule.toScheduleData
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.screens.schedule.ScheduleViewMode
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The group's weekly schedules, active ones first and then the inactive ones under their header.
 * group is the cached group when the caller had one; its name is the title. Admins add a
 * schedule from the top bar, edit one by tapping it, switch it on or off, or delete it; the top
 * bar also switches between list and timeline and opens the analytics.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupScheduleScreen(
    authManager: AuthManager,
    groupId: String,
    group: Group?,
    onNavigateBack: () -> Unit
) {
    val scheduleRepository: ScheduleRepository = koinInject()
    // The repository keeps the group's schedules, loading flag and error; saves, switches and
    // deletes update them, so the list follows without a reload.
    val groupSchedules = scheduleRepository.groupSchedules.collectAsState()
    val isLoading = scheduleRepository.isLoading.collectAsState()
    val error = scheduleRepository.error.collectAsState()
    val isAdmin = rememberIsGroupAdmin(groupId)
    val scope = rememberCoroutineScope()
    // The mode starts as the list view. It is held with remember, so it returns to the list when
    // the screen leaves and re-enters composition.
    val viewMode = remember { mutableStateOf(ScheduleViewMode.List) }
    val showAnalytics = remember { mutableStateOf(false) }
    // While the editor is shown, a null here means a new schedule; when set, it is the schedule
    // being edited.
    val editingSchedule = remember { mutableStateOf<GroupSchedule?>(null) }
    val showScheduleEditor = remember { mutableStateOf(false) }
    // The deletion target and its dialog flag are kept separately, and the dialog needs both the
    // flag and a target to appear.
    val scheduleToDelete = remember { mutableStateOf<GroupSchedule?>(null) }
    val showDeleteConfirmation = remember { mutableStateOf(false) }

    // This runs again only when groupId changes. The call's own result is unused, because the list
    // reaches the screen through groupSchedules.
    LaunchedEffect(groupId) {
        scheduleRepository.getGroupSchedulesByGroup(groupId)
    }

    // The title falls back to a fixed text when no cached group was passed in.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(group?.groupName ?: "Jadwal Grup") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, content = GroupScheduleScreenComposables.backIcon)
                },
                actions = {
                    GroupScheduleTopBarActions(
                        canEdit = isAdmin,
                        onAddSchedule = addScheduleAction(isAdmin, editingSchedule, showScheduleEditor),
                        onShowAnalytics = { showAnalytics.value = true },
                        viewMode = viewMode.value,
                        // The actions hand back the current mode; the other one is shown next.
                        onViewModeChange = { mode ->
                            viewMode.value = if (mode == ScheduleViewMode.List) ScheduleViewMode.Timeline else ScheduleViewMode.List
                        }
                    )
                }
            )
        }
    ) { padding ->
        GroupScheduleScreenContent(
            scope, scheduleRepository, groupId, groupSchedules, isAdmin, isLoading, error, viewMode,
            editingSchedule, showScheduleEditor, scheduleToDelete, showDeleteConfirmation
        )(padding)
    }

    // The editor gets editingSchedule converted, so a null opens it empty, and it also gets the
    // current schedule list. Dismissing clears both the flag and the target, so the next open does
    // not reuse the old schedule.
    if (showScheduleEditor.value) {
        ScheduleEditorDialog(
            existingSchedule = editingSchedule.value?.toScheduleData(),
            onDismiss = {
                showScheduleEditor.value = false
                editingSchedule.value = null
            },
            onSave = { timeLabel, startTime, endTime, recurrencePattern, isActive ->
                scope.launch {
                    // The save runs in the screen's scope and receives the editor's flag and
                    // target holders, so closing the editor is left to saveGroupSchedule.
                    saveGroupSchedule(
                        startTime, endTime, recurrencePattern, timeLabel, isActive,
                        scheduleRepository, groupId, editingSchedule, showScheduleEditor
                    )
                }
            },
            groupSchedules = groupSchedules.value
        )
    }

    // The target is copied to a local so the null check smart-casts. It also lets the confirm
    // handler keep the schedule after scheduleToDelete is cleared, just before the delete starts.
    val toDelete = scheduleToDelete.value
    if (showDeleteConfirmation.value && toDelete != null) {
        // A null timeLabel shows as empty quotes. Batal only lowers the flag and leaves the target
        // set.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation.value = false },
            title = { Text("Hapus Jadwal") },
            text = { Text("Hapus jadwal \"${toDelete.timeLabel ?: ""}\"?") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteConfirmation.value = false
                    scheduleToDelete.value = null
                    scope.launch { scheduleRepository.deleteGroupSchedule(toDelete.scheduleId) }
                }) { Text("Hapus") }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirmation.value = false }) { Text("Batal") }
            }
        )
    }

    // The analytics get a new ArrayList of converted schedules, built from the current list on
    // each recomposition.
    if (showAnalytics.value) {
        ScheduleAnalyticsDialog(
            schedules = ArrayList(groupSchedules.value.map { it.toScheduleData() }),
            onDismiss = { showAnalytics.value = false }
        )
    }
}
