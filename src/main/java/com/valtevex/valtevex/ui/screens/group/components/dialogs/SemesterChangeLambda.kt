/*
 * Turns a semester step into a no-argument callback: for classId 0 or 1 it reports the previous
 * semester, and for every other classId the next one.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import com.valtevex.valtevex.ui.screens.classroom.models.Semester

internal class SemesterChangeLambda(
    private val onSemesterChange: (Semester) -> Unit,
    private val semester: Semester,
    private val classId: Int
): ()-> Unit {
    override fun invoke() {
        when (classId){
            0, 1 -> onSemesterChange(semester.previous())
            2 -> onSemesterChange(semester.next())
            else -> onSemesterChange(semester.next())
        }
    }
}
