/*
 * Provides a Compose dialog for creating or editing a timed schedule entry, plus a card that lists
 * schedule conflicts. The dialog keeps its form in remembered state, seeded from the ScheduleData
 * being edited or from defaults. Whenever its keyed inputs change, it re-runs
 * ScheduleConflictDetector against the caller's classroom and group schedules and shows
 * ConflictWarningCard if anything is found. Conflicts only warn. Saving requires a non-blank label
 * and a range accepted by validateTimeRange, after which onSave receives the label, times,
 * recurrence and active flag. Closing, and whatever follows a save, are left to the caller's
 * callbacks.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.shared.model.RecurrenceType
import com.valtevex.valtevex.shared.util.ScheduleConflict
import com.valtevex.valtevex.shared.util.ScheduleConflictDetector
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlin.time.Clock
import kotlinx.datetime.LocalTime
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Conflict Warning Card - Shows when conflicts are detected
 */
@Composable
fun ConflictWarningCard(
    conflicts: List<ScheduleConflict>
) {
    // Renders a heading row, then the detector's summary of the whole list, then detail lines for
    // individual conflicts. The card does no emptiness check of its own, so given an empty list it
    // would still draw the heading and summary; the dialog below only calls it when the list is
    // non-empty.
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription makes accessibility services skip the icon, leaving
                // the heading text beside it to carry the meaning.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.error
                )
                Text(
                    text = "Jadwal Bentrok",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.Bold
                )
            }
            
            // The summary is built from the full list, including conflicts that are not listed
            // individually below.
            Text(
                text = ScheduleConflictDetector.getConflictSummary(conflicts),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            
            // take(3) caps the detail lines at three; with fewer conflicts it yields all of them.
            conflicts.take(3).forEach { conflict ->
                Text(
                    text = "• ${ScheduleConflictDetector.getDetailedConflictMessage(conflict)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            
            // Reports how many conflicts take(3) dropped. For example, with 5 conflicts three
            // bullets appear and this line shows 2 more.
            if (conflicts.size > 3) {
                Text(
                    text = "Dan ${conflicts.size - 3} jadwal lainnya",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Enhanced Schedule Editor Dialog with smart time input and conflict warnings: the form is checked
 * against the caller's classroom or group schedules, the edited one left out.
 */
@Composable
fun ScheduleEditorDialog(
    existingSchedule: ScheduleData?,
    onDismiss: () -> Unit,
    onSave: (String, LocalTime, LocalTime, RecurrencePattern, Boolean) -> Unit,
    classroomSchedules: List<ClassroomSchedule> = emptyList(),
    groupSchedules: List<GroupSchedule> = emptyList()
) {
    // None of these remember calls has a key, so each field is seeded only on first composition; a
    // later change to existingSchedule does not reset the form.
    var timeLabel by remember { mutableStateOf(existingSchedule?.timeLabel ?: "") }
    // Reduces the stored Instant to hour and minute in the device's current time zone, dropping
    // the date and seconds. For example, an instant that falls at 07:30:45 local time becomes
    // 07:30. A new schedule starts at 08:00.
    var startTime by remember { 
        mutableStateOf(
            existingSchedule?.startTime?.let {
                val dateTime = it.toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault())
                kotlinx.datetime.LocalTime(dateTime.hour, dateTime.minute)
            } ?: kotlinx.datetime.LocalTime(8, 0)
        )
    }
    // Derived the same way as the start time; the 09:00 default gives a new form a one-hour slot.
    var endTime by remember { 
        mutableStateOf(
            existingSchedule?.endTime?.let {
                val dateTime = it.toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault())
                kotlinx.datetime.LocalTime(dateTime.hour, dateTime.minute)
            } ?: kotlinx.datetime.LocalTime(9, 0)
        )
    }
    // A new schedule starts with the weekdays pattern from RecurrencePattern.weekdays().
    var recurrencePattern by remember { 
        mutableStateOf(existingSchedule?.recurrencePattern ?: com.valtevex.valtevex.shared.model.RecurrencePattern.weekdays())
    }
    // New schedules default to active. Because the toggle below appears only when editing, a new
    // schedule is always saved with true.
    var isActive by remember { mutableStateOf(existingSchedule?.isActive ?: true) }
    
    // Each message stays null while its field is valid. Only the save button sets it, and editing
    // the related field clears it again.
    var labelError by remember { mutableStateOf<String?>(null) }
    var timeError by remember { mutableStateOf<String?>(null) }
    
    // Recomputed whenever the label, times or recurrence change. The form is placed on today's
    // date, as the save does; only the time of day and the days are compared.
    val conflicts = remember(timeLabel, startTime, endTime, recurrencePattern, classroomSchedules, groupSchedules) {
        // today comes from Clock.System.now() inside this block, so the date is refreshed only
        // when one of the remember keys changes. Using one zone for both the date and toInstant
        // makes the instants map back to exactly the chosen local times.
        val zone = kotlinx.datetime.TimeZone.currentSystemDefault()
        val today = Clock.System.now().toLocalDateTime(zone).date
        // For a new schedule, scheduleId is empty and dayName is null. isRecurring is true for
        // every recurrence type except ONCE.
        val form = ClassroomSchedule(
            scheduleId = existingSchedule?.scheduleId ?: "", dayName = existingSchedule?.dayName,
            startTime = today.atTime(startTime).toInstant(zone), endTime = today.atTime(endTime).toInstant(zone),
            createdAt = Clock.System.now(), isRecurring = recurrencePattern.type != RecurrenceType.ONCE,
            recurrencePattern = recurrencePattern
        )
        // Classroom conflicts come first, followed by group conflicts. The group check uses a
        // GroupSchedule copy of the same form fields, so both detectors compare an identical slot.
        ScheduleConflictDetector.detectConflicts(form, classroomSchedules, existingSchedule?.scheduleId) +
            ScheduleConflictDetector.detectConflictsForGroup(
                GroupSchedule(scheduleId = form.scheduleId, dayName = form.dayName, startTime = form.startTime, endTime = form.endTime,
                    createdAt = form.createdAt, isRecurring = form.isRecurring, recurrencePattern = recurrencePattern),
                groupSchedules, existingSchedule?.scheduleId
            )
    }
    
    // Back press and the close and cancel buttons all route to onDismiss, while taps outside are
    // ignored so they cannot drop a half-filled form. usePlatformDefaultWidth is false, so the
    // card's own padding decides the width instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The card takes at most 90% of the dialog height. Inside it, the weighted scroll column
        // gives the form whatever space is left between the header and the footer, so the buttons
        // stay in view.
        ValtevexCard(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxHeight(0.9f),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.background
            )
        ) {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title depends only on whether existingSchedule is null, the same test
                    // that decides whether the active toggle is shown.
                    Text(
                        text = if (existingSchedule == null) "Tambah Jadwal" else "Edit Jadwal",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
                    
                    // Closing here discards all edits, because the form state lives only in this
                    // composable.
                    ValtevexCloseButton(onClick = onDismiss)
                }
                
                // Form Content
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Time Label
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Label Jadwal",
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                        )
                        // Typing clears labelError immediately, so the error disappears as soon as
                        // the user edits the label after a rejected save.
                        ValtevexTextField(
                            value = timeLabel,
                            onValueChange = {
                                timeLabel = it
                                labelError = null
                            },
                            placeholder = "Contoh: Ba'da Subuh, Dhuha, Ba'da Maghrib",
                            modifier = Modifier.fillMaxWidth(),
                            isError = labelError != null,
                            supportingText = labelError
                        )
                    }
                    
                    // Smart Time Inputs
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Changing the start time also clears timeError, even though the error is
                        // displayed only under the end field.
                        SmartTimeInput(
                            time = startTime,
                            onTimeChange = { 
                                startTime = it
                                timeError = null
                            },
                            label = "Waktu Mulai",
                            modifier = Modifier.weight(1f)
                        )
                        
                        // The range error is attached to the end field, since validation reports
                        // it as the end not following the start.
                        SmartTimeInput(
                            time = endTime,
                            onTimeChange = { 
                                endTime = it
                                timeError = null
                            },
                            label = "Waktu Selesai",
                            modifier = Modifier.weight(1f),
                            isError = timeError != null,
                            errorMessage = timeError
                        )
                    }
                    
                    // The duration line is hidden while the range error is shown and returns after
                    // either time is edited. calculateDuration receives the raw start and end
                    // times.
                    if (timeError == null) {
                        // The figure is computed on every recomposition from the current start and
                        // end times.
                        Text(
                            text = "Durasi: ${calculateDuration(startTime, endTime)} menit",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    
                    // Recurrence Pattern Selector
                    RecurrenceSelector(
                        recurrencePattern,
                        { recurrencePattern = it },
                        null
                    )
                    
                    // Active Toggle
                    if (existingSchedule != null) {
                        // The toggle exists only when editing an existing schedule, because a new
                        // one is always created active.
                        ValtevexCard {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        text = "Jadwal Aktif",
                                        style = MaterialTheme.typography.bodyLarge,
                                        fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                                    )
                                    Text(
                                        text = if (isActive) "Jadwal akan berjalan" else "Jadwal dinonaktifkan",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                                
                                // The switch changes only local state; the value reaches the
                                // caller solely through onSave.
                                Switch(
                                    checked = isActive,
                                    onCheckedChange = { isActive = it }
                                )
                            }
                        }
                    }
                    
                    // Conflict Warning
                    if (conflicts.isNotEmpty()) {
                        // Conflicts sit at the bottom of the scroll area and do not disable Save,
                        // so a clashing schedule can still be stored.
                        ConflictWarningCard(conflicts = conflicts)
                    }
                }
                
                // Footer Actions
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancelling calls onDismiss without onSave, so nothing edited here is passed
                    // out.
                    ValtevexButton(
                        text = "Batal",
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        style = ValtevexButtonStyle.TERTIARY
                    )
                    
                    // Checks run in a fixed order, label first and then time range, and only the
                    // first failure is reported per click. onSave does not close the dialog
                    // itself; any dismissal is up to the caller.
                    ValtevexButton(
                        text = "Simpan",
                        onClick = {
                            // Validation
                            if (timeLabel.isBlank()) {
                                // This matches the enabled condition below, which already disables
                                // the button while the label is blank or whitespace-only.
                                labelError = "Label tidak boleh kosong"
                                // The labeled return exits only this onClick lambda, so onSave is
                                // skipped and the dialog stays open with the error shown.
                                return@ValtevexButton
                            }
                            
                            if (!validateTimeRange(startTime, endTime)) {
                                // Setting timeError also hides the duration line until either time
                                // field is edited again.
                                timeError = "Waktu selesai harus setelah waktu mulai"
                                // Exits the click handler early, so onSave is never called with a
                                // range that validateTimeRange rejected.
                                return@ValtevexButton
                            }
                            
                            onSave(
                                timeLabel,
                                startTime,
                                endTime,
                                recurrencePattern,
                                isActive
                            )
                        },
                        modifier = Modifier.weight(1f),
                        style = ValtevexButtonStyle.PRIMARY,
                        enabled = timeLabel.isNotBlank()
                    )
                }
            }
        }
    }
}
