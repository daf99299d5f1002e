/*
 * Returns a click handler that launches a fetch of the given group's schedules on the supplied
 * scope and returns without waiting for it.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.repository.ScheduleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun refreshGroupSchedulesAction(
    coroutineScope: CoroutineScope,
    scheduleRepository: ScheduleRepository,
    groupId: String
): () -> Unit = {
    coroutineScope.launch {
        scheduleRepository.getGroupSchedulesByGroup(groupId);
    }
    Unit
}
