/*
 * Renders one schedule as a list row: a small primary-coloured dot, the schedule's label with a
 * fallback, an optional start-to-end time line, and a chevron at the far end. All text comes from
 * the ScheduleData passed to the constructor. The times are read again on each composition and
 * shown only when both ends exist.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** List-item: layer dot/teks (weight 1) + ikon chevron kanan. */
internal class ScheduleListItemLambda(
    private val schedule: ScheduleData
) {
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        // SpaceBetween combined with a weighted first child keeps the chevron pinned to the right
        // edge of the padded row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets this inner row take all the width the chevron leaves free, so long
            // labels wrap instead of squeezing the icon.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An 8 dp box clipped with a 4 dp corner radius, which is half its side, is drawn
                // as a circle.
                Box(modifier = Modifier.size(8.dp).clip(RoundedCornerShape(4.dp)).background(MaterialTheme.colorScheme.primary))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // A null timeLabel shows the literal fallback text instead of an empty line.
                    Text(schedule.timeLabel ?: "Jadwal", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
                    // Each instant is converted using the device's current time zone, and only the
                    // time of day is kept, so the date is dropped.
                    val start = schedule.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
                    val end = schedule.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
                    if (start != null && end != null) {
                        // Hours and minutes are zero-padded to two digits and seconds are ignored,
                        // so 9:05:30 becomes 09:05.
                        val startStr = "${start.hour.toString().padStart(2, '0')}:${start.minute.toString().padStart(2, '0')}"
                        val endStr = "${end.hour.toString().padStart(2, '0')}:${end.minute.toString().padStart(2, '0')}"
                        Text(
                            "$startStr - $endStr",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            Icon(
                imageVector = Icons.Rounded.ChevronRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
