package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

/** Stores the picked date as an ISO date string and closes the date picker. */
internal class EditAssignmentModalDateConfirmAction(
    private val datePickerState: DatePickerState,
    private val dueDateState: MutableState<String>,
    private val showDatePickerState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val selectedDateMillis = datePickerState.selectedDateMillis
        // With no selection, the previous due date is kept, but the picker still closes.
        if (selectedDateMillis != null) {
            // The date picker reports the selected day as UTC midnight
            val formattedDate = Instant.fromEpochMilliseconds(selectedDateMillis)
                .toLocalDateTime(
                    TimeZone.UTC
                )
                .date
                .toString()
            // The date is stored as an ISO yyyy-MM-dd string, which is the format
            // LocalDate.toString produces.
            dueDateState.value = formattedDate
        }
        showDatePickerState.value = false
    }
}
