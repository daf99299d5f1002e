/*
 * Renders the date picker's confirm button. Its click runs EditAssignmentModalDateConfirmAction,
 * which writes the selected day into the due-date state and closes the picker.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class EditAssignmentModalDatePickerButton(
    private val datePickerState: DatePickerState,
    private val dueDateState: MutableState<String>,
    private val showDatePickerState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The action object is kept across recompositions and rebuilt only when datePickerState
        // changes, so the button receives the same onClick instance each time.
        TextButton(
            onClick = remember(
                datePickerState
            ) {
                EditAssignmentModalDateConfirmAction(
                    datePickerState,
                    dueDateState,
                    showDatePickerState
                )
            },
            content = { EditAssignmentModalDatePickerConfirmLabel() }
        )
    }
}

// Same label as the create modal's date confirm button.
@Composable
private fun EditAssignmentModalDatePickerConfirmLabel() {
    Text("Pilih")
}
