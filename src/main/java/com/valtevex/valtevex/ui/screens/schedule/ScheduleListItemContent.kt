/*
 * Renders one row of a lazy schedule list: the index picks a ClassroomSchedule from items, which
 * is converted with toScheduleData and passed to ScheduleItem with handlers bound to that same
 * schedule.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.ui.components.schedule.ScheduleItem
import com.valtevex.valtevex.ui.components.schedule.toScheduleData

class ScheduleListItemContent(
    private val items: List<ClassroomSchedule>,
    private val isAdmin: Boolean,
    private val isUsingTeamSchedule: Boolean,
    private val onToggleActive: (ClassroomSchedule, Boolean) -> Unit,
    private val onScheduleClick: (ClassroomSchedule) -> Unit,
    private val onDeleteClick: (ClassroomSchedule) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val schedule = items[index]
        ScheduleItem(
            schedule.toScheduleData(),
            isAdmin,
            if (isUsingTeamSchedule) null else { newState -> onToggleActive(schedule, newState) },
            { onScheduleClick(schedule) },
            { onDeleteClick(schedule) }
        )
    }
}
