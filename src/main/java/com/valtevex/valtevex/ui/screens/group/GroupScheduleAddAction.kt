/*
 * Builds the add-schedule click handler: for admins it clears any schedule being edited and opens
 * the editor, otherwise it does nothing.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupSchedule

internal fun addScheduleAction(
    isAdmin: Boolean,
    editingSchedule: MutableState<GroupSchedule?>,
    showScheduleEditor: MutableState<Boolean>
): () -> Unit = {
    if (isAdmin) {
        editingSchedule.value = null;
        showScheduleEditor.value = true
    }
}
