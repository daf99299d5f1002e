/*
 * Time and recurrence inputs for the schedule form, plus two LocalTime helpers that work in whole
 * minutes within one day. SmartTimeInput shows a read-only HH:mm field and opens a 24-hour picker.
 * RecurrenceSelector turns chip taps into a new RecurrencePattern, built by the pattern's factory
 * functions or by copy. Both are controlled: they show the value passed in and report changes
 * through a callback, so the caller must store the reported value and pass it back before the
 * display changes.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.shared.model.RecurrenceType
import com.valtevex.valtevex.shared.model.shortName
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlinx.datetime.LocalTime

/**
 * Minutes from [start] to [end] on the same day; 0 when the end is not after the start.
 */
fun calculateDuration(start: LocalTime, end: LocalTime): Int =
    (end.hour * 60 + end.minute - (start.hour * 60 + start.minute)).coerceAtLeast(0)

/**
 * A session must end after it starts on the same day.
 */
fun validateTimeRange(start: LocalTime, end: LocalTime): Boolean = end > start

/**
 * Time field showing HH:mm; a tap opens a 24-hour time picker and "Simpan" reports the new time.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SmartTimeInput(
    time: LocalTime,
    onTimeChange: (LocalTime) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: String? = null
) {
    // The chosen time is not kept here; this state only records whether the picker dialog is open.
    var showPicker by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // onValueChange ignores input because the field is read-only. The text changes only when
        // the caller passes a new time after onTimeChange; for example, 7:05 shows as "07:05".
        ValtevexTextField(
            value = "${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}",
            onValueChange = {},
            label = label,
            leadingIcon = Icons.Rounded.Schedule,
            isError = isError,
            readOnly = true,
            supportingText = errorMessage
        )
        // The read-only field swallows taps, so a transparent layer above it opens the picker.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { showPicker = true }
        )
    }
    // The picker state is remembered inside this branch, so it is dropped when the dialog closes.
    // Each opening therefore starts from the current time instead of an earlier unsaved dial
    // position.
    if (showPicker) {
        val state = rememberTimePickerState(initialHour = time.hour, initialMinute = time.minute, is24Hour = true)
        // A back press, a tap outside and "Batal" all close the dialog without calling
        // onTimeChange. Only "Simpan" reports the time, with seconds set to zero.
        AlertDialog(
            onDismissRequest = { showPicker = false },
            title = { Text(label) },
            text = {
                TimePicker(
                    state = state,
                    colors = TimePickerDefaults.colors(
                        clockDialColor = MaterialTheme.colorScheme.surfaceVariant,
                        selectorColor = MaterialTheme.colorScheme.primary
                    )
                )
            },
            confirmButton = {
                Button(onClick = {
                    onTimeChange(LocalTime(state.hour, state.minute))
                    showPicker = false
                }) { Text("Simpan") }
            },
            dismissButton = {
                TextButton(onClick = { showPicker = false }) { Text("Batal") }
            }
        )
    }
}

/**
 * Chooses how a schedule repeats: one chip per [RecurrenceType], and for WEEKLY and CUSTOM one
 * chip per day. [title] is shown above the chips when given.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RecurrenceSelector(
    recurrencePattern: RecurrencePattern,
    onPatternChange: (RecurrencePattern) -> Unit,
    title: String? = null
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null title falls back to "Pengulangan", so a heading always shows.
        Text(text = title ?: "Pengulangan", style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Chips follow RecurrenceType's declaration order, and a chip is marked selected when
            // its type equals the pattern's type. Tapping a chip that is already selected still
            // builds and reports a new pattern.
            RecurrenceType.entries.forEach { type ->
                FilterChip(
                    selected = recurrencePattern.type == type,
                    onClick = {
                        onPatternChange(
                            when (type) {
                                // ONCE keeps the first day that getDayNames returns. When the
                                // pattern has no days, it falls back to Monday.
                                RecurrenceType.ONCE -> RecurrencePattern.once(
                                    recurrencePattern.getDayNames().firstOrNull() ?: DayName.MONDAY
                                )
                                // These presets come from factory functions, so any days chosen
                                // earlier are replaced by whatever each preset sets.
                                RecurrenceType.DAILY -> RecurrencePattern.daily()
                                RecurrenceType.WEEKDAYS -> RecurrencePattern.weekdays()
                                RecurrenceType.WEEKENDS -> RecurrencePattern.weekends()
                                // copy keeps the current days and other fields and changes only
                                // the type, so moving between WEEKLY and CUSTOM keeps the day
                                // selection.
                                RecurrenceType.WEEKLY, RecurrenceType.CUSTOM ->
                                    recurrencePattern.copy(type = type)
                            }
                        )
                    },
                    label = { Text(type.displayName) }
                )
            }
        }
        if (recurrencePattern.type == RecurrenceType.WEEKLY || recurrencePattern.type == RecurrenceType.CUSTOM) {
            val selectedDays = recurrencePattern.getDayNames()
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each tap toggles one day against the current selection, then the days are
                // re-sorted into DayName order and stored as lowercase enum names, so the stored
                // order never follows tap order. For example, tapping MONDAY when it is the only
                // selected day reports an empty days list.
                DayName.entries.forEach { day ->
                    FilterChip(
                        selected = day in selectedDays,
                        onClick = {
                            val days = if (day in selectedDays) selectedDays - day else selectedDays + day
                            onPatternChange(
                                recurrencePattern.copy(days = DayName.entries.filter { it in days }.map { it.name.lowercase() })
                            )
                        },
                        label = { Text(day.shortName) }
                    )
                }
            }
        }
    }
}
