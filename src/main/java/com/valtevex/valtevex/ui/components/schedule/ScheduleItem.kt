/*
 * Maps classroom and group schedules to ScheduleData and renders one schedule as a card row.
 * ScheduleItem only reads the data and reports taps through its callbacks. Which controls appear
 * depends on isAdmin and on whether onUpdateSchedule is non-null.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** The display data of a classroom schedule (see [ScheduleData]). */
fun ClassroomSchedule.toScheduleData(): ScheduleData = ScheduleData(this)

/** The display data of a group schedule (see [ScheduleData]). */
fun GroupSchedule.toScheduleData(): ScheduleData = ScheduleData(this)

/**
 * One schedule row: label, recurring badge and time range; the active switch shows only when
 * [onUpdateSchedule] is given, and edit/delete only for admins.
 */
@Composable
fun ScheduleItem(
    schedule: ScheduleData,
    isAdmin: Boolean,
    onUpdateSchedule: ((Boolean) -> Unit)?,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole card acts as an edit shortcut for admins only, and for anyone else the click does
    // nothing. The vertical padding comes after fillMaxWidth, so stacked items end up 8 dp apart.
    ValtevexCard(modifier = modifier.fillMaxWidth().padding(vertical = 4.dp), onClick = { if (isAdmin) onEditClick() }) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight gives the text column whatever width the switch and buttons leave, so long
            // labels wrap instead of pushing the controls off the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A null timeLabel falls back to "Jadwal".
                    Text(schedule.timeLabel ?: "Jadwal", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    if (schedule.isRecurring) RecurringBadge(schedule.recurrencePattern)
                }
                // Times are converted in the device's current time zone, so the hours shown follow
                // the device. Only the hour and minute are kept.
                val start = schedule.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
                val end = schedule.endTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
                // Zero padding gives a fixed HH:mm form; for example, 8:05 to 9:30 shows as "08:05
                // - 09:30".
                Text(
                    "${start.hour.toString().padStart(2, '0')}:${start.minute.toString().padStart(2, '0')} - " +
                        "${end.hour.toString().padStart(2, '0')}:${end.minute.toString().padStart(2, '0')}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // A non-admin still sees the switch when the callback is given, but it is disabled, so
            // it only shows the current active state.
            if (onUpdateSchedule != null) {
                Switch(checked = schedule.isActive, onCheckedChange = onUpdateSchedule, enabled = isAdmin)
            }
            if (isAdmin) {
                IconButton(onClick = onEditClick) { Icon(Icons.Rounded.Edit, contentDescription = "Edit") }
                IconButton(onClick = onDeleteClick) {
                    // onDeleteClick runs on the first tap with no confirmation here, so any
                    // confirmation step belongs to the caller.
                    Icon(Icons.Rounded.Delete, contentDescription = "Hapus", tint = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}
