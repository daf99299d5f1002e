/*
 * Forwards captured text and three callbacks when invoked as a (Composer, Int) function. They go
 * to ErrorStep when classId is 0 and to CreateStudentDialog for any other value. In both cases the
 * captured changed value has its lowest bit set and is passed through updateChangedFlags, and the
 * flags argument of invoke is unused.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.student.CreateStudentDialog

/** Recomposes one of two composables, selected by [classId], with the captured arguments. */
class MigrationScreenKtExternalSyntheticLambda8(
    val text: String,
    val primaryAction: () -> Unit,
    val secondaryAction: () -> Unit,
    val tertiaryAction: () -> Unit,
    val changed: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                // Setting the lowest bit with "or 1" happens before the conversion, so the flag
                // passed on always has that bit set on input.
                val updateChangedFlags = updateChangedFlags(changed or 1)
                ErrorStep(text, primaryAction, secondaryAction, tertiaryAction, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                CreateStudentDialog(text, primaryAction, secondaryAction, tertiaryAction, composer, updateChangedFlags)
            }
        }
    }
}
