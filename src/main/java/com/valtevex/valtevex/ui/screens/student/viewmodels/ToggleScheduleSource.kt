/*
 * Switches a classroom between its own schedule and its group's schedule, launched in the caller's
 * scope. It persists the choice through ClassroomRepository. Only on success does it change the
 * flag, refresh schedules from the chosen source and call onSessionCreated.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Switches the classroom between its own schedule and its group's schedule
 */
fun CoroutineScope.toggleScheduleSource(
    repository: ClassroomRepository,
    classroomId: String,
    isTogglingSource: MutableState<Boolean>,
    useGroupSchedule: MutableState<Boolean>,
    currentClassroom: Classroom?,
    scheduleRepository: ScheduleRepository,
    onSessionCreated: (() -> Unit)?
) {
    launch {
        isTogglingSource.value = true
        // This is the inverse of the current flag, and the flag itself is written only on success,
        // so a failed request leaves the UI on the old source.
        val useGroup = !useGroupSchedule.value
        repository.toggleScheduleSource(classroomId, useGroup).fold(
            onSuccess = {
                useGroupSchedule.value = useGroup
                // Refresh schedules from the newly selected source
                val groupId = currentClassroom?.groupId
                if (useGroup && groupId != null) {
                    scheduleRepository.getGroupSchedulesByGroup(groupId)
                } else {
                    // This path also runs when the group was chosen but the classroom is null or
                    // has no groupId.
                    scheduleRepository.refreshClassroomSchedules(classroomId)
                }
                onSessionCreated?.invoke()
            },
            onFailure = { }
        )
        // Cleared after both the success and the failure branch of the result.
        isTogglingSource.value = false
    }
}
