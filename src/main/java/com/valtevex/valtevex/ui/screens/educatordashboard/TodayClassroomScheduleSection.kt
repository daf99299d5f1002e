/*
 * Draws the block of today's classroom schedules: a header row with a see-all button, then either
 * two placeholder cards while loading or one card per schedule. The section turns its
 * schedule-level callbacks into plain lambdas for each card. A card tap passes the whole schedule,
 * and the attendance button passes only that schedule's classroom.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder

/**
 * Today's classroom schedules on the educator dashboard. A card opens its classroom; its
 * attendance button opens the attendance editor for that classroom; "Lihat Semua" opens the
 * day's schedule sheet.
 */
@Composable
fun TodayClassroomScheduleSection(
    schedules: List<TodayAgendaItem.ClassroomSchedule>,
    isLoading: Boolean,
    onScheduleClick: (TodayAgendaItem.ClassroomSchedule) -> Unit,
    onShowTodaySchedule: () -> Unit,
    onCheckAttendance: (Classroom) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Weight 1 on the heading lets it fill the row, so the see-all button sits at the right
        // end.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Jadwal Kelas Hari Ini",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The see-all button is shown in both the loading and the loaded state.
            TextButton(onClick = onShowTodaySchedule) { Text("Lihat Semua") }
        }
        if (isLoading) {
            // While loading, the schedules list is ignored and two fixed 72 dp placeholders hold
            // the space.
            repeat(2) { ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(72.dp)) }
        } else {
            // An empty list draws nothing under the header, because this section has no empty
            // message of its own.
            schedules.forEach { schedule ->
                ClassroomScheduleCard(
                    schedule = schedule,
                    onClick = { onScheduleClick(schedule) },
                    onCheckAttendance = { onCheckAttendance(schedule.classroom) }
                )
            }
        }
    }
}

/** One of today's classroom schedules: time, classroom and an attendance button. */
@Composable
fun ClassroomScheduleCard(
    schedule: TodayAgendaItem.ClassroomSchedule,
    onClick: () -> Unit,
    onCheckAttendance: () -> Unit
) {
    // A tap on the card body calls onClick, while the attendance button has its own handler, so
    // the two actions never trigger each other.
    ValtevexCard(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is shown as given. Classroom schedules built by the dashboard view model
            // carry an empty string here when the schedule has no time label.
            Text(schedule.timeLabel, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
            Text(
                schedule.title,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            // Because the title takes weight 1, this button keeps its natural width at the end of
            // the row.
            TextButton(onClick = onCheckAttendance) { Text("Absensi") }
        }
    }
}
