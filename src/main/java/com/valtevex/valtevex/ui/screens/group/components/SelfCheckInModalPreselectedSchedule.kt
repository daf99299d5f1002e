/*
 * Shows a fixed schedule inside a self check-in modal as one row: a schedule icon, the schedule's
 * time label and the current date. The class only holds the schedule. Content is a member
 * extension on ColumnScope, so callers use it inside a Column with the instance in scope, e.g.
 * with(instance) { Content() }, and it reads the clock whenever it recomposes.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.GroupSchedule

import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * preselectedSchedule is read only for its timeLabel. The date that is shown does not come from
 * it.
 */
class SelfCheckInModalPreselectedSchedule(
    private val preselectedSchedule: GroupSchedule
) {
    /**
     * Content has no remembered state of its own. Everything it shows is recomputed from the
     * schedule and the clock on each composition.
     */
    @Composable
    fun ColumnScope.Content() {
            // The row fills the available width with 12dp padding on every side, spaces its
            // children 8dp apart and centers them vertically.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null, so screen readers skip the icon and rely on the text
                // beside it.
                Icon(
                    imageVector = Icons.Rounded.Schedule,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
                // weight(1f) comes from RowScope and gives this column all the width left over
                // after the icon.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // When timeLabel is null, the fallback label "Jadwal" is shown instead.
                    Text(
                        text = preselectedSchedule.timeLabel ?: "Jadwal",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The date is today's date in the device's default time zone at composition
                    // time, printed in LocalDate's year-month-day form. It is recomputed only on
                    // recomposition, so it does not change by itself at midnight.
                    Text(
                        text = "Tanggal: ${Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
