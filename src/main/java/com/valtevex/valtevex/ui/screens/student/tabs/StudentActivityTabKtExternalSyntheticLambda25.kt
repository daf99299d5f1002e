/*
 * Sends a captured activity item to one of four composables chosen by classId: 0 for the
 * attendance narrative, 1 for the memorization narrative, 2 for the assignment card, and any other
 * value for the reading narrative. Each call gets the current Composer and the captured changed
 * flags with bit 0 set.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.model.StudentActivityItem

class StudentActivityTabKtExternalSyntheticLambda25(private val item: StudentActivityItem, private val changed: Int, private val classId: Int) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (classId) {
            0 -> AttendanceNarrativeText(item, composer as Composer, updateChangedFlags(changed or 1))
            1 -> MemorizationNarrativeText(item, composer as Composer, updateChangedFlags(changed or 1))
            2 -> AssignmentActivityCard(item, composer as Composer, updateChangedFlags(changed or 1))
            else -> ReadingNarrativeText(item, composer as Composer, updateChangedFlags(changed or 1))
        }
        return Unit
    }
}
