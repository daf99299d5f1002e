/*
 * Calls ActivityFilterChips when classId is 0 and QualityTargetDropdownButton for any other value.
 * Both receive the captured filter text and selection callback, the current Composer, and flags
 * rebuilt from the captured changed value.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.assignment.QualityTargetDropdownButton

class StudentActivityTabKtExternalSyntheticLambda18(private val filter: String, private val changed: Int, private val classId: Int, private val onSelect: (String) -> Unit) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (classId) {
            // The captured changed flags get bit 0 set through `changed or 1` and then pass
            // through updateChangedFlags; the incoming flags argument is ignored.
            0 -> ActivityFilterChips(filter, onSelect, composer as Composer, updateChangedFlags(changed or 1))
            else -> QualityTargetDropdownButton(filter, onSelect, composer as Composer, updateChangedFlags(changed or 1))
        }
        return Unit
    }
}
