/*
 * Builds a modal sheet listing only the classroom-schedule entries of today's agenda, ordered by
 * start time. The list is filtered and sorted on every recomposition from agendaItems, so the
 * caller's list is the only state. A tap hands the row's classroom to onCreateSchedule, and the
 * sheet leaves closing to the caller through onDismiss.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Sheet with today's classroom schedules from the agenda (group attendance items are left out).
 * Tapping a schedule hands its classroom to onCreateSchedule, which opens that classroom's
 * schedule.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomScheduleBottomSheet(
    agendaItems: List<TodayAgendaItem>,
    onDismiss: () -> Unit,
    onCreateSchedule: (Classroom) -> Unit,
    modifier: Modifier = Modifier
) {
    // skipPartiallyExpanded = true opens the sheet fully expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Each start time is converted to local date-time in the device's current time zone, and only
    // its time-of-day part is compared. For example, 07:30 sorts before 13:00 whatever the dates
    // are. sortedBy is stable, so entries with equal times keep their agenda order.
    val schedules = agendaItems.filterIsInstance<TodayAgendaItem.ClassroomSchedule>().sortedBy { it.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            Text(
                text = "Jadwal Kelas Hari Ini",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // The empty case covers both an empty agenda and an agenda that holds no classroom
            // schedules.
            if (schedules.isEmpty()) {
                Text(
                    text = "Tidak ada jadwal kelas hari ini",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 32.dp)
                )
            } else {
                LazyColumn(
                    modifier = Modifier.padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Tapping anywhere on the row, including its vertical padding, selects the
                    // classroom, because clickable comes before padding.
                    items(schedules) { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onCreateSchedule(item.classroom) }
                                .padding(vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = item.timeLabel,
                                style = MaterialTheme.typography.labelLarge,
                                color = MaterialTheme.colorScheme.primary
                            )
                            // weight(1f) lets the title take the width left over after the time
                            // label.
                            Text(
                                text = item.title,
                                style = MaterialTheme.typography.bodyLarge,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        }
    }
}
