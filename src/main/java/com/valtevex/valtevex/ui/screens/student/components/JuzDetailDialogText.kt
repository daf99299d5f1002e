/*
 * Builds the body of a juz confirmation dialog as a column with 12 dp gaps. It shows the juz name
 * first. A calendar row with the completion date appears only when the juz is completed and has a
 * completion instant. Last comes a question whose wording depends only on isCompleted. Like the
 * icon, it implements a composable function type, and it reads the captured JuzItem on every
 * invoke.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class JuzDetailDialogText(private val juz: JuzItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            val juzName = juz.juzName
            // Copying completedAt into a local val lets the null check below smart-cast it, which
            // a property read would not allow.
            val completedAt = juz.completedAt
            val isCompleted = juz.isCompleted
            Text(text = juzName, style = MaterialTheme.typography.bodyLarge)
            // A completed juz without completedAt skips the date row and divider but still gets
            // the undo question below.
            if (isCompleted && completedAt != null) {
                // The instant is converted in the device's current zone, so the shown day can
                // differ from the UTC day, e.g. 23:00 UTC shows the next day in a UTC+7 zone.
                val completedDate = completedAt.toLocalDateTime(TimeZone.currentSystemDefault())
                HorizontalDivider()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.CalendarToday,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Parts are printed without zero padding, so day 5 of month 3 renders as 5/3/
                    // followed by the full year.
                    Text(
                        text = "Diselesaikan: ${completedDate.dayOfMonth}/${completedDate.monthNumber}/${completedDate.year}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            HorizontalDivider()
            // The question switches only on isCompleted, so a completed juz asks to undo
            // completion and any other juz asks to mark it done.
            Text(
                text = if (isCompleted) {
                    "Apakah Anda ingin membatalkan status selesai untuk juz ini?"
                } else {
                    "Apakah Anda ingin menandai juz ini sebagai selesai?"
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
