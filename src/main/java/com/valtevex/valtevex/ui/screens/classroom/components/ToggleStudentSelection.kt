/*
 * Toggles one numeric id in the shared selection set, adding it if absent and removing it if
 * present, without checking selection mode.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.runtime.MutableState

internal class ToggleStudentSelection(
    private val studentId: Long,
    private val selectedStudentIds: MutableState<Set<Long>>,
) : () -> Unit {

    override fun invoke(){
        if (studentId in selectedStudentIds.value) {
            // The set is replaced rather than mutated so the state change is observed.
            selectedStudentIds.value = selectedStudentIds.value - studentId
        } else {
            selectedStudentIds.value = selectedStudentIds.value + studentId
        }
    }
}
