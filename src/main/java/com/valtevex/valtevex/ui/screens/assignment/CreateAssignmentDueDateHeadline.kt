/*
 * Shows the date picked in a Material 3 date picker as a headline of day, Indonesian month name
 * and year, and shows nothing while no date is selected.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Instant

@Composable
fun CreateAssignmentDueDateHeadline(datePickerState: DatePickerState) {
    // selectedDateMillis is null until a date is chosen, so the let skips the Text entirely in
    // that case.
    datePickerState.selectedDateMillis?.let { millis ->
                                                    val instant = Instant.fromEpochMilliseconds(millis)
                                                    // The calendar date is read in the device's current
                                                    // system time zone, so the day shown depends on that
                                                    // zone's offset.
                                                    val date = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date

                                                    val months = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")
                                                    // monthNumber runs from 1 to 12, so subtracting one
                                                    // gives the list index; for example, day 5 of month
                                                    // 3 in 2025 renders as "5 Maret 2025".
                                                    val displayDate = "${date.dayOfMonth} ${months[date.monthNumber - 1]} ${date.year}"

                                                    Text(
                                                        text = displayDate,
                                                        modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 12.dp)
                                                    )
                                                }
}
