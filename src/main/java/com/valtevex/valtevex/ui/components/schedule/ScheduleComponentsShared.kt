/*
 * Shared Compose pieces for schedule screens: a small "Berulang" tag for schedules that have a
 * recurrence pattern, a confirmation dialog that summarizes a schedule before it is deleted, and
 * an empty card used as a loading placeholder. The dialog reads a single ScheduleDisplayData and
 * places the badge inside its summary row. It deletes nothing itself and only forwards button
 * clicks to the caller's onConfirm and onDismiss. All labels are fixed Indonesian strings, and
 * start and end times are converted to the device's current time zone each time the dialog
 * composes.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Badge indicator untuk recurring schedules
 */
@Composable
fun RecurringBadge(
    pattern: RecurrencePattern?
) {
    // A null pattern emits nothing, so callers can pass the field straight through. In the dialog
    // the badge is also gated on isRecurring, so it appears only when that flag is true and a
    // pattern is present.
    if (pattern == null) return

    Surface(
        shape = RoundedCornerShape(4.dp),
        color = MaterialTheme.colorScheme.primaryContainer
    ) {
        Text(
            text = "Berulang",
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 9.sp
        )
    }
}

/**
 * Enhanced delete dialog with recurring schedule support
 */
@Composable
fun ScheduleDeleteDialogEnhanced(
    data: ScheduleDisplayData?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Null data renders no dialog at all, so a caller can keep this composable in place and
    // control visibility by setting or clearing the selected schedule. While data is null, neither
    // callback can fire.
    if (data == null) return

    val shape = RoundedCornerShape(28.dp)

    // Back presses and taps outside the dialog go to onDismiss, the same as the Batal button. Only
    // the Hapus button reaches onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError
                )
            ) {
                Text(text = "Hapus")
            }
        },
        dismissButton = {
            OutlinedButton(onClick = onDismiss) {
                Text(text = "Batal")
            }
        },
        icon = {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
            )
        },
        title = {
            Text(text = "Hapus Jadwal")
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Jadwal ini akan dihapus:",
                    style = MaterialTheme.typography.bodyMedium
                )

                // Summary of the schedule being deleted
                ValtevexCard(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A null timeLabel falls back to the generic "Jadwal", so the summary
                            // row always has a heading.
                            Text(
                                text = data.timeLabel ?: "Jadwal",
                                style = MaterialTheme.typography.titleSmall,
                                fontWeight = FontWeight.SemiBold
                            )

                            if (data.isRecurring) {
                                RecurringBadge(pattern = data.recurrencePattern)
                            }
                        }

                        // A null dayName means the schedule is not tied to one weekday and is
                        // labelled "Setiap hari". Every other value maps to its Indonesian day
                        // name.
                        Text(
                            text = when (data.dayName) {
                                DayName.MONDAY -> "Senin"
                                DayName.TUESDAY -> "Selasa"
                                DayName.WEDNESDAY -> "Rabu"
                                DayName.THURSDAY -> "Kamis"
                                DayName.FRIDAY -> "Jumat"
                                DayName.SATURDAY -> "Sabtu"
                                DayName.SUNDAY -> "Minggu"
                                null -> "Setiap hari"
                            },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )

                        // Both ends are required. If either is missing, a single "-" is shown
                        // rather than a half-filled range.
                        if (data.startTime != null && data.endTime != null) {
                            // Instants are read in the device's current default zone, so the same
                            // schedule can show different clock times on devices set to different
                            // zones.
                            val timeZone = TimeZone.currentSystemDefault()
                            val start = data.startTime.toLocalDateTime(timeZone)
                            val end = data.endTime.toLocalDateTime(timeZone)
                            // Hours and minutes are zero-padded to two digits, and seconds and
                            // dates are dropped. For example, 7:05 to 9:30 becomes "07:05 -
                            // 09:30", and a range ending after midnight shows only the clock
                            // times.
                            val timeText =
                                "${
                                    start.hour.toString().padStart(2, '0')
                                }:${start.minute.toString().padStart(2, '0')} - " +
                                        "${
                                            end.hour.toString().padStart(2, '0')
                                        }:${end.minute.toString().padStart(2, '0')}"

                            Text(
                                text = timeText,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        } else {
                            Text(
                                text = "-",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }

                // This warning depends only on isRecurring. It still appears when
                // recurrencePattern is null and the badge above is hidden.
                if (data.isRecurring) {
                    Text(
                        text = "\u26a0\ufe0f Jadwal berulang ini akan dihapus untuk semua hari yang ditentukan.",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        shape = shape
    )
}

/**
 * Loading placeholder untuk schedule item
 */
@Composable
fun ScheduleItemLoadingPlaceholder(modifier: Modifier = Modifier) {
    // The card has no content, so only its frame shows. fillMaxWidth is chained after the caller's
    // modifier, so the placeholder always spans the available width.
    ValtevexCard(modifier = modifier.fillMaxWidth()) {}
}
