/*
 * Renders the classroom schedule area in one of three states: a spinner, an error with retry, or
 * the schedules in the chosen view mode. All state it changes is hoisted into the MutableState
 * parameters, so callbacks only flip flags such as showScheduleEditor or scheduleToDelete for the
 * caller to react to. The repository calls are the exception: they are launched in the caller's
 * coroutineScope. The List view shows currentSchedules, while the Timeline view shows
 * classroomSchedules.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.UpdateScheduleRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleTimelineView
import com.valtevex.valtevex.ui.components.schedule.toScheduleData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content display for ClassroomSchedule screen showing schedules in list or timeline view
 */
@Composable
fun ClassroomScheduleContent(
    paddingValues: PaddingValues,
    isLoading: Boolean,
    error: String?,
    classroomSchedules: List<ClassroomSchedule>,
    currentSchedules: List<ClassroomSchedule>,
    viewMode: ScheduleViewMode,
    hasTeam: Boolean,
    classroom: Classroom?,
    isAdmin: Boolean,
    classroomId: String,
    coroutineScope: CoroutineScope,
    classroomRepository: ClassroomRepository,
    scheduleRepository: ScheduleRepository,
    onScheduleSourceChanged: () -> Unit,
    isSaving: MutableState<Boolean>,
    isUsingTeamSchedule: MutableState<Boolean>,
    editingSchedule: MutableState<ClassroomSchedule?>,
    showScheduleEditor: MutableState<Boolean>,
    scheduleToDelete: MutableState<ClassroomSchedule?>,
    showDeleteConfirmation: MutableState<Boolean>,
    selectedDay: MutableState<DayName>
) {
    // The outer padding comes from the scaffold, and the extra 20dp horizontal inset is applied
    // inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The spinner appears only while nothing has loaded yet; a reload with schedules already
        // present falls through to the error or list branches, so existing content stays visible.
        if (isLoading && classroomSchedules.isEmpty()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        } else if (error != null) {
            // Retry only triggers a refresh; this composable never clears the error itself, so the
            // error state shows until the caller passes a null error.
            ErrorState(
                message = error ?: "Unknown error",
                onRetry = {
                    coroutineScope.launch {
                        scheduleRepository.refreshClassroomSchedules(classroomId)
                    }
                },
                modifier = Modifier.align(Alignment.Center)
            )
        } else {
            // Show schedules based on selected view mode
            when (viewMode) {
                // Edit and delete only set the dialog flags; the actual editor and delete
                // confirmation are driven by whoever observes those states.
                ScheduleViewMode.List -> {
                    ScheduleListView(
                        schedules = currentSchedules,
                        hasTeam = hasTeam,
                        isUsingTeamSchedule = isUsingTeamSchedule.value,
                        groupName = classroom?.group?.groupName,
                        isSaving = isSaving.value,
                        isAdmin = isAdmin,
                        onEdit = { schedule ->
                            editingSchedule.value = schedule
                            showScheduleEditor.value = true
                        },
                        onToggleActive = { schedule, active ->
                            coroutineScope.launch {
                                // Toggling active sends a partial update with just is_active; no
                                // local state is touched and the call's return value is not read.
                                scheduleRepository.updateClassroomSchedule(
                                    schedule.scheduleId,
                                    UpdateScheduleRequest(is_active = active)
                                )
                            }
                        },
                        onDelete = { schedule ->
                            scheduleToDelete.value = schedule
                            showDeleteConfirmation.value = true
                        },
                        onToggleTeam = {
                            val useTeam = !isUsingTeamSchedule.value
                            coroutineScope.launch {
                                // isSaving is raised before the network call and cleared in
                                // finally, so it resets even if toggleScheduleSource throws.
                                isSaving.value = true
                                try {
                                    // Update classroom repo if toggle used
                                    val toggleResult = classroomRepository.toggleScheduleSource(classroomId, useTeam)
                                    // On a failed result nothing changes locally: the flag keeps
                                    // its old value and neither the refresh nor the callback runs.
                                    if (toggleResult.isSuccess) {
                                        isUsingTeamSchedule.value = useTeam
                                        // Refresh schedules after the toggle
                                        classroom?.let { c ->
                                            scheduleRepository.refreshClassroomSchedules(c.classroomId)
                                        }
                                        // The callback runs after the refresh has been awaited, so
                                        // the caller sees the new source with refreshed data.
                                        onScheduleSourceChanged()
                                    }
                                } finally {
                                    isSaving.value = false
                                }
                            }
                        }
                    )
                }
                // The Timeline view always draws the full classroomSchedules list rather than
                // currentSchedules.
                ScheduleViewMode.Timeline -> {
                    // Each schedule is converted with toScheduleData, so clicks come back as
                    // ScheduleData and must be mapped back to a ClassroomSchedule.
                    ScheduleTimelineView(
                        schedules = classroomSchedules.map { schedule ->
                            schedule.toScheduleData()
                        },
                        selectedDay = selectedDay.value,
                        onDaySelected = { day -> selectedDay.value = day },
                        onScheduleClick = { scheduleData ->
                            // Find the actual schedule from original list
                            val schedule = classroomSchedules.find { it.timeLabel == scheduleData.timeLabel && it.startTime == scheduleData.startTime }
                            if (schedule != null && isAdmin) {
                                editingSchedule.value = schedule
                                // A click is matched back by timeLabel plus startTime; with
                                // duplicates the first match wins, and non-admin clicks do
                                // nothing.
                                showScheduleEditor.value = true
                            }
                        }
                    )
                }
            }
        }

    }
}
