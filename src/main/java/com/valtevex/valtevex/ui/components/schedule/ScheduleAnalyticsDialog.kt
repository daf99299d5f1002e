/*
 * Computes summary statistics over a list of schedules and shows them in a tall, scrollable
 * dialog. ScheduleAnalyticsDialog folds the list once, inside remember keyed on the list, into a
 * ScheduleAnalytics value. That value holds counts, weekly hours, average session length, per-day
 * and per-time-slot counts, and a utilization percentage. The composable tree below only reads
 * that value: AnalyticsCard renders the four headline counts in two rows of equal-width cards, and
 * AnalyticsRow renders the label/value lines in the time and most-active sections. Times are
 * converted with the system default time zone when the values are computed, so the same instants
 * can land on different hours and slots on devices set to different zones.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.Today
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.getDisplayName
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Shows one metric as an icon, a large value and a small title stacked on the left; color tints
 * both the icon and the value, while the title keeps onSurfaceVariant. modifier has no default
 * because callers pass Modifier.weight(1f), which only exists in a RowScope, so two cards placed
 * side by side split the row evenly.
 */
@Composable
fun AnalyticsCard(
    title: String,
    value: String,
    icon: ImageVector,
    modifier: Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface
) {
    ValtevexCard(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // contentDescription is null, so accessibility services announce only the value and
            // title texts.
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = color
            )

            Text(
                text = value,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                color = color
            )

            Text(
                text = title,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

    }
}

/**
 * Lays out one label/value line: SpaceBetween pushes the icon-plus-title group to the start and
 * the bold primary-colored value to the end of the full width.
 */
@Composable
fun AnalyticsRow(title: String, value: String, icon: ImageVector) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, null, modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary)
            Text(title, style = MaterialTheme.typography.bodyMedium)
        }
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Builds the analytics from schedules and shows them in a dialog; onDismiss is called from the
 * back button, from a tap outside, and from the close button.
 */
@Composable
fun ScheduleAnalyticsDialog(
    schedules: ArrayList<ScheduleData>,
    onDismiss: () -> Unit
) {
    // The whole computation re-runs only when schedules compares unequal to the previous key, not
    // on every recomposition.
    val analytics = remember(schedules) {
        // Active and recurring are filtered independently, so an inactive recurring schedule still
        // counts in recurringSchedules.
        val activeSchedules = schedules.filter { it.isActive }
        val recurringSchedules = schedules.filter { it.isRecurring }

        // Weekly minutes only count recurring schedules; every active occurrence counts as a session
        var weeklyMinutes = 0.0
        var totalSessionMinutes = 0.0
        var sessionCount = 0
        schedules.forEach { schedule ->
            val startTime = schedule.startTime
            val endTime = schedule.endTime
            // Active schedules lacking either time add nothing to minutes or sessions, yet they
            // still count in the active total and in the per-day map below.
            if (schedule.isActive && startTime != null && endTime != null) {
                // Only the local time of day is kept and the date is dropped, so a span longer
                // than a day is measured by clock time alone.
                val start = startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
                val end = endTime.toLocalDateTime(TimeZone.currentSystemDefault()).time
                // mod keeps the result in 0 until 1440, which handles spans past midnight: start
                // 23:00 (1380) and end 01:00 (60) give (60 - 1380).mod(1440) = 120 minutes. Equal
                // start and end clock times give 0.
                val durationMinutes = ((end.hour * 60 + end.minute) - (start.hour * 60 + start.minute)).mod(24 * 60)
                val pattern = schedule.recurrencePattern
                if (schedule.isRecurring && pattern != null) {
                    // Counts the weekday entries for which the pattern's includesDay returns true;
                    // with three matching days, a 90-minute schedule adds 270 minutes and 3
                    // sessions.
                    val daysPerWeek = DayName.entries.count { pattern.includesDay(it) }
                    val minutes = (durationMinutes * daysPerWeek).toDouble()
                    weeklyMinutes += minutes
                    sessionCount += daysPerWeek
                    totalSessionMinutes += minutes
                } else {
                    // A non-recurring schedule, or a recurring one with no pattern, counts as one
                    // session; its minutes feed the average but not the weekly total.
                    sessionCount++
                    totalSessionMinutes += durationMinutes
                }
            }
        }
        val totalHoursPerWeek = weeklyMinutes / 60.0
        // The average is truncated to an integer: 270 minutes over 4 sessions gives 67.5, shown as
        // 67. With no sessions it is 0, which avoids a division by zero.
        val averageSessionDuration = if (sessionCount > 0) (totalSessionMinutes / sessionCount).toInt() else 0

        // mutableMapOf keeps insertion order, so this map, and the distribution card that iterates
        // it, follow DayName.entries order. Every day gets a key, even with a count of 0.
        val schedulesByDay = mutableMapOf<DayName, Int>()
        for (day in DayName.entries) {
            // A recurring schedule with a pattern counts once on each day its pattern includes;
            // any other active schedule counts only on its own dayName. Inactive schedules count
            // nowhere.
            schedulesByDay[day] = schedules.count { schedule ->
                if (schedule.isActive) {
                    val pattern = schedule.recurrencePattern
                    if (schedule.isRecurring && pattern != null) {
                        pattern.includesDay(day)
                    } else {
                        schedule.dayName == day
                    }
                } else {
                    false
                }
            }
        }
        // maxByOrNull returns the first entry with the highest count, so ties go to the earliest
        // day in enum order. Since every day has a key, an all-zero map still yields the first day
        // rather than null.
        val mostActiveDay = schedulesByDay.maxByOrNull { it.value }?.key

        // Unlike the day map, only slots that receive at least one occurrence get a key.
        val timeSlotDistribution = mutableMapOf<String, Int>()
        val timeSlots = listOf(
            "Pagi (05:00-09:00)",
            "Siang (09:00-15:00)",
            "Sore (15:00-18:00)",
            "Malam (18:00-24:00)"
        )
        // Only startTime is required here, so an active schedule with a start but no end is
        // bucketed by its start hour even though it added no minutes above.
        activeSchedules.forEach { schedule ->
            val startTime = schedule.startTime
            if (startTime != null) {
                val hour = startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time.hour
                // Slots depend on the start hour only: 08:59 goes to the first slot and 09:00 to
                // the second. Every hour outside 5 until 18, including 0 through 4, falls to the
                // last slot.
                val slot = when (hour) {
                    in 5 until 9 -> timeSlots[0]
                    in 9 until 15 -> timeSlots[1]
                    in 15 until 18 -> timeSlots[2]
                    else -> timeSlots[3]
                }
                val pattern = schedule.recurrencePattern
                // This uses the same weighting as the minutes pass: a recurring schedule adds one
                // occurrence per included day. One schedule on five days therefore outweighs four
                // one-off schedules in the same slot.
                val occurrences = if (schedule.isRecurring && pattern != null) {
                    DayName.entries.count { pattern.includesDay(it) }
                } else {
                    1
                }
                timeSlotDistribution[slot] = (timeSlotDistribution[slot] ?: 0) + occurrences
            }
        }
        // Ties go to the slot inserted first, which is the slot of the earliest schedule in list
        // order to land in it. The result is null when no active schedule has a startTime, and
        // that hides its row below.
        val mostActiveTimeSlot = timeSlotDistribution.maxByOrNull { it.value }?.key

        // Share of an 84-hour weekly capacity, in percent
        val utilizationRate = totalHoursPerWeek / 84.0 * 100

        // Arguments are positional, so their order must match the ScheduleAnalytics constructor;
        // the inactive count is derived as total minus active.
        ScheduleAnalytics(
            schedules.size,
            activeSchedules.size,
            schedules.size - activeSchedules.size,
            recurringSchedules.size,
            totalHoursPerWeek,
            averageSessionDuration,
            mostActiveDay,
            mostActiveTimeSlot,
            utilizationRate,
            schedulesByDay,
            timeSlotDistribution
        )
    }

    // usePlatformDefaultWidth = false lets the Surface's own horizontal padding set the width
    // instead of the platform's dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Takes 85% of the available height whatever the content size, which gives the scroll area
        // below a bounded height to scroll within.
        Surface(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxHeight(0.85f),
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.colorScheme.background,
        ) {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Analisis Jadwal",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                    )
                    ValtevexCloseButton(
                        onClick = onDismiss
                    )
                }

                // weight(1f) gives the scrolling body all the height left after the header row, so
                // the title and close button stay fixed while the cards scroll.
                Column(modifier = Modifier.weight(1f)
                    .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start) {
                    // Summary Cards
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each weighted card takes half of the row width, less the 12.dp gap.
                        AnalyticsCard(
                            title = "Total Jadwal",
                            value = "${analytics.totalSchedules}",
                            icon = Icons.Rounded.CalendarMonth,
                            modifier = Modifier.weight(1f)
                        )

                        AnalyticsCard(
                            title = "Aktif",
                            value = "${analytics.activeSchedules}",
                            icon = Icons.Rounded.CheckCircle,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        AnalyticsCard(
                            title = "Berulang",
                            value = "${analytics.recurringSchedules}",
                            icon = Icons.Rounded.Repeat,
                            modifier = Modifier.weight(1f)
                        )

                        AnalyticsCard(
                            title = "Nonaktif",
                            value = "${analytics.inactiveSchedules}",
                            icon = Icons.Rounded.Cancel,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.error
                        )
                    }

                    // Time Analysis Card
                    ValtevexCard {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "Statistik Waktu",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )

                            // The value is truncated, not rounded, to one decimal: 7.56 hours
                            // becomes 75.6, then 75, then 7.5 jam.
                            AnalyticsRow(
                                icon = Icons.Rounded.Schedule,
                                title = "Total Jam Per Minggu",
                                value = "${(analytics.totalHoursPerWeek * 10).toInt() / 10.0} jam"
                            )

                            AnalyticsRow(
                                icon = Icons.Rounded.Timer,
                                title = "Rata-rata Durasi Sesi",
                                value = "${analytics.averageSessionDuration} menit"
                            )

                            // This uses the same one-decimal truncation: 21 weekly hours give 21 /
                            // 84 * 100 = 25.0%. Values above 100 are shown as computed.
                            AnalyticsRow(
                                icon = Icons.Rounded.TrendingUp,
                                title = "Tingkat Utilisasi",
                                value = "${(analytics.utilizationRate * 10).toInt() / 10.0}%"
                            )
                        }
                    }

                    // Most Active Card
                    ValtevexCard {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "Paling Aktif",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )

                            // Each row appears only when its value is non-null, so the card can
                            // end up showing only its title.
                            analytics.mostActiveDay?.let { day ->
                                AnalyticsRow(
                                    icon = Icons.Rounded.Today,
                                    title = "Hari Tersibuk",
                                    value = day.getDisplayName()
                                )
                            }

                            analytics.mostActiveTimeSlot?.let { timeSlot ->
                                AnalyticsRow(
                                    icon = Icons.Rounded.AccessTime,
                                    title = "Waktu Tersibuk",
                                    value = timeSlot
                                )
                            }
                        }
                    }

                    // Day Distribution
                    ValtevexCard {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "Distribusi Per Hari",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )

                            // Iterates in the map's insertion order, one row per weekday,
                            // including days with a count of 0.
                            analytics.schedulesByDay
                                .forEach { (day, count) ->
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = day.getDisplayName(),
                                            style = MaterialTheme.typography.bodyMedium
                                        )
                                        Text(
                                            text = "$count jadwal",
                                            style = MaterialTheme.typography.bodyMedium,
                                            color = MaterialTheme.colorScheme.primary,
                                            fontWeight = FontWeight.Medium
                                        )
                                    }
                                }
                        }
                    }
                }
            }
        }
    }
}
