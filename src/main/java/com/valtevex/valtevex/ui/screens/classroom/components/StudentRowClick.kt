/*
 * Handles a tap on a student row as a plain function object. In selection mode the tap toggles the
 * row's numeric id in the shared selection; otherwise it opens the student by its string
 * studentId.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Student

internal class StudentRowClick(
    private val studentId: Long,
    private val onStudentClick: (String) -> Unit,
    private val student: Student,
    private val isSelectionMode: MutableState<Boolean>,
    private val selectedStudentIds: MutableState<Set<Long>>,
) : () -> Unit {

    override fun invoke(){
        if (isSelectionMode.value) {
            if (studentId in selectedStudentIds.value) {
                // A new set is assigned instead of mutating the old one, so the MutableState sees
                // a changed value and recomposes.
                selectedStudentIds.value = selectedStudentIds.value - studentId
            } else {
                selectedStudentIds.value = selectedStudentIds.value + studentId
            }
        } else {
            // Navigation uses the string studentId, not the numeric id used for selection.
            onStudentClick(student.studentId)
        }
    }
}
