package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* ── Actions of the group schedule list; [variant] only tells the call sites apart ── */

/**
 * The row's switch: turns the schedule on or off. The repository updates its groupSchedules
 * state, which the list reads.
 */
internal class ScheduleUpdateAction(
    private val coroutineScope: CoroutineScope,
    private val schedule: GroupSchedule,
    private val scheduleRepository: ScheduleRepository,
    private val groupId: String,
    private val variant: Int,
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        coroutineScope.launch {
            println("🔄 GroupScheduleScreen: Setting schedule ${schedule.scheduleId} of group $groupId active = $isActive")
            scheduleRepository.toggleGroupScheduleActivation(schedule.scheduleId, isActive)
        }
    }
}

/** Edit or delete tap for admins: stores the schedule and raises the flag; others do nothing. */
internal class ScheduleClickAction(
    private val isAdmin: Boolean,
    private val schedule: GroupSchedule,
    private val target: MutableState<GroupSchedule?>,
    private val flag: MutableState<Boolean>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        if (isAdmin) {
            target.value = schedule
            flag.value = true
        }
    }
}

/** Edit or delete tap without the admin check. */
internal class ScheduleNonAdminAction(
    private val schedule: GroupSchedule,
    private val target: MutableState<GroupSchedule?>,
    private val flag: MutableState<Boolean>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        target.value = schedule
        flag.value = true
    }
}

/** Retry after an error: fetches the group's schedules again. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun RetryLoadAction(
    coroutineScope: CoroutineScope,
    scheduleRepository: ScheduleRepository,
    groupId: String,
    variant: Int,
): () -> Unit = refreshGroupSchedulesAction(coroutineScope, scheduleRepository, groupId)

/** A tap on a timeline block opens the editor for the schedule behind it. */
internal class TimelineScheduleChangeAction(
    private val groupSchedules: State<List<GroupSchedule>>,
    private val editingSchedule: MutableState<GroupSchedule?>,
    private val showScheduleEditor: MutableState<Boolean>,
    private val variant: Int,
) : (ScheduleData) -> Unit {
    override fun invoke(data: ScheduleData) {
        val schedule = groupSchedules.value.find { it.scheduleId == data.scheduleId } ?: return
        editingSchedule.value = schedule
        showScheduleEditor.value = true
    }
}

/**
 * The list: active schedules, then the inactive ones under their header, then room below. It
 * reads groupSchedules itself, so it stays current while the State holder is the same.
 */
internal class GroupScheduleListBuilder(
    private val isAdmin: Boolean,
    private val groupSchedules: State<List<GroupSchedule>>,
    private val coroutineScope: CoroutineScope,
    private val scheduleRepository: ScheduleRepository,
    private val groupId: String,
    private val editingSchedule: MutableState<GroupSchedule?>,
    private val showScheduleEditor: MutableState<Boolean>,
    private val scheduleToDelete: MutableState<GroupSchedule?>,
    private val showDeleteConfirmation: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val (active, inactive) = groupSchedules.value.partition { it.isActive }
        val activeRows = GroupScheduleItemContent(
            active, isAdmin, coroutineScope, scheduleRepository, groupId,
            editingSchedule, showScheduleEditor, scheduleToDelete, showDeleteConfirmation, 0
        )
        scope.items(active.size, key = { active[it].scheduleId }) { index -> activeRows(this, index) }
        if (inactive.isNotEmpty()) {
            scope.item(content = GroupScheduleScreenComposables.inactiveScheduleHeader)
            val inactiveRows = GroupScheduleItemContent(
                inactive, isAdmin, coroutineScope, scheduleRepository, groupId,
                editingSchedule, showScheduleEditor, scheduleToDelete, showDeleteConfirmation, 0
            )
            scope.items(inactive.size, key = { inactive[it].scheduleId }) { index -> inactiveRows(this, index) }
        }
        scope.item(content = GroupScheduleScreenComposables.bottomSpacer)
    }
}
