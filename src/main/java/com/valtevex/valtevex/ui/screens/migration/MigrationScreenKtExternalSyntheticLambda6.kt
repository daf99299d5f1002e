/*
 * Holds a text value, three callbacks and a changed-flags value. When it is invoked as a
 * (Composer, Int) function, it forwards them to one of four composables chosen by classId. The
 * flags argument of invoke is ignored. Every branch instead passes the captured changed value,
 * with its lowest bit set, through updateChangedFlags before making the call.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomAttendanceTrendBottomSheet
import com.valtevex.valtevex.ui.screens.group.components.dialogs.GroupPointTrendBottomSheet

/** Recomposes one of several composables, selected by [classId], with the captured arguments. */
class MigrationScreenKtExternalSyntheticLambda6(
    val text: String,
    val primaryAction: () -> Unit,
    val onTextChange: (String) -> Unit,
    val secondaryAction: () -> Unit,
    val changed: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    /**
     * Takes the text-change callback second and the primary action third, then swaps them into the
     * primary constructor's order. The two parameter lists differ in type at those positions, so
     * either order resolves to a distinct constructor.
     */
    constructor(
        text: String,
        onTextChange: (String) -> Unit,
        primaryAction: () -> Unit,
        secondaryAction: () -> Unit,
        changed: Int,
        classId: Int
    ) : this(text, primaryAction, onTextChange, secondaryAction, changed, classId)

    override fun invoke(composer: Composer, flags: Int) {
        // classId 0, 1 and 2 pick the first three composables. Any other value, including negative
        // ones, falls through to ClassroomNameStep. All four branches receive the same argument
        // list in the same order.
        when (classId) {
            0 -> EducatorNameStep(
                updateChangedFlags(changed or 1), composer, text,
                primaryAction, secondaryAction, onTextChange
            )
            1 -> ClassroomAttendanceTrendBottomSheet(
                updateChangedFlags(changed or 1), composer, text,
                primaryAction, secondaryAction, onTextChange
            )
            2 -> GroupPointTrendBottomSheet(
                updateChangedFlags(changed or 1), composer, text,
                primaryAction, secondaryAction, onTextChange
            )
            else -> ClassroomNameStep(
                updateChangedFlags(changed or 1), composer, text,
                primaryAction, secondaryAction, onTextChange
            )
        }
    }
}
