/*
 * Renders a full-width outlined "Batal" button that dismisses the student delete confirmation by
 * hiding it and clearing the typed confirmation text. It is disabled while a deletion is running,
 * and all three state holders are shared with the caller and the delete button.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle

internal class ClassroomStudentsSearchCancelButton(
    private val isDeletingStudents: MutableState<Boolean>,
    private val showDeleteConfirmation: MutableState<Boolean>,
    private val deleteConfirmationText: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        ValtevexButton(
            text = "Batal",
            onClick = remember {
                {
                    // The lambda is remembered with no keys, so it keeps the state holders from
                    // the first composition. Clearing the text also re-disables the delete button,
                    // which needs the text to be "hapus".
                    showDeleteConfirmation.value = false
                    deleteConfirmationText.value = ""
                }
            },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.OUTLINED,
            enabled = !isDeletingStudents.value
        )
    }
}
