/*
 * Calls StudentActivityTab when classId is 0 and StudentAttendanceTab for every other value. Each
 * call gets the view model, the captured callback, the current Composer, and the captured changed
 * flags with bit 0 set through updateChangedFlags. Of the two arguments, only the Composer is
 * used.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel

class StudentActivityTabKtExternalSyntheticLambda4(private val model: StudentDetailViewModel, private val function: () -> Unit, private val changed: Int, private val classId: Int) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (classId) {
            0 -> StudentActivityTab(model, function, composer as Composer, updateChangedFlags(changed or 1))
            1 -> StudentAttendanceTab(model, function, composer as Composer, updateChangedFlags(changed or 1))
            else -> StudentAttendanceTab(model, function, composer as Composer, updateChangedFlags(changed or 1))
        }
        return Unit
    }
}
