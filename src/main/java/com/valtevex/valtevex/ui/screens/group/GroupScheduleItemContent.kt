/*
 * Builds one row of the group schedule list. It takes the schedule at the given index, converts it
 * to display data and hands it to ScheduleItem with update, edit and delete callbacks. The
 * callbacks are remembered per schedule, so recomposition reuses them. Edit and delete are wired
 * only to the shared MutableState holders that the screen reads to open the editor or the delete
 * confirmation.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleItem
import com.valtevex.valtevex.ui.components.schedule.toScheduleData
import kotlinx.coroutines.CoroutineScope

/**
 * Row content for each schedule in the list's items() block.
 * [classId] selects between the variant that only offers updates to admins (0)
 * and the variant that always offers them (any other value).
 */
class GroupScheduleItemContent(
    val items: List<GroupSchedule>,
    val isAdmin: Boolean,
    val coroutineScope: CoroutineScope,
    val scheduleRepository: ScheduleRepository,
    val groupId: String,
    val editingSchedule: MutableState<GroupSchedule?>,
    val showScheduleEditor: MutableState<Boolean>,
    val scheduleToDelete: MutableState<GroupSchedule?>,
    val showDeleteConfirmation: MutableState<Boolean>,
    val classId: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the list's items() block and must lie within items, since an index
        // past the end throws.
        val schedule = items[index]
        val data = schedule.toScheduleData()
        when (classId) {
            0 -> {
                val onUpdate = if (isAdmin) {
                        // Keyed on the scope, schedule, repository and group, so a changed
                        // schedule object gets a fresh action instead of one built from the old
                        // one; a non-admin gets a null callback.
                        remember(coroutineScope, schedule, scheduleRepository, groupId) { ScheduleUpdateAction(coroutineScope, schedule, scheduleRepository, groupId, 0) }
                    } else null
                // isAdmin is a key because the action captures it; edit and delete use the same
                // class and differ only in the state pair and the trailing integer.
                val onEdit = remember(isAdmin, schedule) { ScheduleClickAction(isAdmin, schedule, editingSchedule, showScheduleEditor, 0) }
                val onDelete = remember(isAdmin, schedule) { ScheduleClickAction(isAdmin, schedule, scheduleToDelete, showDeleteConfirmation, 1) }
                ScheduleItem(
                    schedule = data,
                    isAdmin = isAdmin,
                    onUpdateSchedule = onUpdate,
                    onEditClick = onEdit,
                    onDeleteClick = onDelete
                )
            }
            else -> {
                // Unlike branch 0, the update action is created whatever isAdmin is, and it is
                // given 1 instead of 0.
                val onUpdate = remember(coroutineScope, schedule, scheduleRepository, groupId) { ScheduleUpdateAction(coroutineScope, schedule, scheduleRepository, groupId, 1) }
                // These actions do not take isAdmin, so the schedule is their only key.
                val onEdit = remember(schedule) { ScheduleNonAdminAction(schedule, editingSchedule, showScheduleEditor, 0) }
                val onDelete = remember(schedule) { ScheduleNonAdminAction(schedule, scheduleToDelete, showDeleteConfirmation, 1) }
                ScheduleItem(
                    schedule = data,
                    isAdmin = isAdmin,
                    onUpdateSchedule = onUpdate,
                    onEditClick = onEdit,
                    onDeleteClick = onDelete
                )
            }
        }
    }
}
