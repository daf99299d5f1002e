/*
 * Turns the schedule editor's save callback into a coroutine launch, forwarding the five entered
 * values, the repository, the group id and both state flags to GroupScheduleSaveAction.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalTime

internal fun groupScheduleSaveHandler(
    coroutineScope: CoroutineScope,
    scheduleRepository: ScheduleRepository,
    groupId: String,
    isCreatingState: MutableState<Boolean>,
    isDeletingState: MutableState<Boolean>
): (String, LocalTime, LocalTime, RecurrencePattern, Boolean) -> Unit {
    return { title, startTime, endTime, recurrence, notifyStudents ->
        coroutineScope.launch {
            // The handler itself returns right after launching, so the caller never waits for the
            // save.
            GroupScheduleSaveAction(title, startTime, endTime, recurrence, notifyStudents,scheduleRepository,groupId,isCreatingState,isDeletingState)
        }
    }
}
