/*
 * Holds two date-picker wrappers that render a DatePickerState supplied by the caller. The caller
 * also keeps the selected day in that state, and the confirm action reads it from there later. The
 * edit variant changes only the background color, so its title and headline stay at the library
 * defaults. The create variant adds a fixed-prompt title and a headline that follows the picked
 * date.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import androidx.compose.runtime.Composable

internal class EditAssignmentModalDatePicker(
    private val datePickerState: DatePickerState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DatePicker(
            state = datePickerState,
            colors = DatePickerDefaults.colors(containerColor = MaterialTheme.colorScheme.background),
        )
    }
}

/**
 * The headline reads selectedDateMillis from the shared state, so it updates whenever the user
 * picks a different day.
 */
internal class CreateAssignmentModalDatePicker(
    private val datePickerState: DatePickerState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DatePicker(
            state = datePickerState,
            colors = DatePickerDefaults.colors(containerColor = MaterialTheme.colorScheme.background),
            title = { CreateAssignmentModalDatePickerTitle() },
            headline = { CreateAssignmentModalDatePickerHeadline(datePickerState) },
        )
    }
}

// Title and headline of the create modal's picker: a fixed prompt, then the picked day as
// yyyy-MM-dd (the picker reports it as UTC midnight), or the prompt again while none is picked.
@Composable
private fun CreateAssignmentModalDatePickerTitle() {
    Text("Pilih tanggal", modifier = Modifier.padding(start = 24.dp, end = 12.dp, top = 16.dp))
}

@Composable
private fun CreateAssignmentModalDatePickerHeadline(datePickerState: DatePickerState) {
    // Converting in UTC, not the device zone, keeps the reported midnight on its own calendar day.
    // In a zone behind UTC, the same instant would fall on the previous date.
    val label = datePickerState.selectedDateMillis?.let {
        Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.UTC).date.toString()
    } ?: "Pilih tanggal"
    Text(
        label,
        modifier = Modifier.padding(start = 24.dp, end = 12.dp, bottom = 12.dp),
        style = MaterialTheme.typography.headlineSmall
    )
}
