package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class EditAssignmentModalDatePicker(
    private val datePickerState: DatePickerState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // No title or headline is given, so Material's defaults are shown.
        DatePicker(
            state = datePickerState,
            colors = DatePickerDefaults.colors(containerColor = MaterialTheme.colorScheme.background),
        )
    }
}

/**
 * This variant supplies its own title, and a headline that reads datePickerState so it follows the
 * current selection. Both pickers use the background colour to match their card.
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
