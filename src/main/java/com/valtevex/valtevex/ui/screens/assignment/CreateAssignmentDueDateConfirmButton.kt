/*
 * Confirm button of the due-date picker. On tap it turns the picker's selected epoch millis into a
 * LocalDate in the device's current time zone, stores it in dueDate, and then hides the picker by
 * setting showDatePicker to false.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Instant

@Composable
fun CreateAssignmentDueDateConfirmButton(
    datePickerState: DatePickerState,
    dueDate: MutableState<LocalDate?>,
    showDatePicker: MutableState<Boolean>
) {
    // The remember is keyed only on datePickerState, so the same click lambda is kept across
    // recompositions. A new lambda is built only when a different picker state is passed.
    TextButton(
        onClick = remember(datePickerState) {
            {
                // With no date selected, dueDate keeps its previous value, but the picker still
                // closes.
                datePickerState.selectedDateMillis?.let { millis ->
                    val instant = Instant.fromEpochMilliseconds(millis)
                    val date = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date
                    dueDate.value = date
                }
                showDatePicker.value = false
            }
        }
    ) { Text("Pilih") }
}
