package com.valtevex.valtevex.ui.screens.classroom.screens.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/**
 * A text button of one of the classroom info dialogs.
 *
 * [classId] picks the click action: 0 and 1 run the screen's own actions 28 and 29,
 * 2 closes the "cannot delete" dialog and any other value closes the delete confirmation dialog.
 */
@Composable
fun ClassroomInfoDialogButton(
    viewModel: ClassroomDetailViewModel,
    classId: Int,
    label: @Composable RowScope.() -> Unit
) {
    // Keyed on viewModel and classId, so the action object is built once and reused across
    // recompositions; a new key builds a new one.
    val onClick: () -> Unit = remember(viewModel, classId) {
        when (classId) {
            0 -> ClassroomDetailAction(viewModel, 28)
            1 -> ClassroomDetailAction(viewModel, 29)
            // Button ids and action ids differ: button 2 maps to action id 0, and every other
            // button id maps to action id 1.
            2 -> HideDeleteDialogAction(viewModel, 0)
            else -> HideDeleteDialogAction(viewModel, 1)
        }
    }
    TextButton(onClick = onClick, content = label)
}
