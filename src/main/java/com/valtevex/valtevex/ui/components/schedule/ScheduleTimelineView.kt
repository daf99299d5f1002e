/*
 * Renders one day of schedules as a scrollable page: a row of day chips, then either a vertical
 * hour timeline or an empty-state card, then a card list of the same schedules.
 * ScheduleTimelineView filters and sorts the input once per schedules/selectedDay pair and passes
 * that one list to both TimelineChart and ScheduleListForDay, so the chart and the list show the
 * same entries. Day changes go out through onDaySelected and taps through onScheduleClick, and no
 * selection state is held here. TimelineChart packs overlapping schedules into side-by-side
 * columns and derives the hour range. TimelineGrid, HourLabels and TimelineBlock then place
 * content at a fixed 60dp per hour, so all three must keep that same scale.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.comparisons.compareBy

// ─────────────────────────────────────────────────────────────────────────────
// TIMELINE VIEW
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun ScheduleTimelineView(
    schedules      : List<ScheduleData>,
    selectedDay    : DayName,
    onDaySelected  : (DayName) -> Unit,
    onScheduleClick: (ScheduleData) -> Unit,
    modifier       : Modifier = Modifier
) {
    // Jadwal aktif untuk hari terpilih, urut berdasarkan waktu mulai
    val daySchedules = remember(schedules, selectedDay) {
        // An inactive schedule is always dropped. A recurring one is kept when its
        // recurrencePattern includes the selected day, and a non-recurring one when its dayName
        // equals it. isRecurring decides which test applies, so dayName is never consulted for
        // recurring entries.
        schedules.filter { s ->
            s.isActive && if (s.isRecurring) {
                // A null recurrencePattern yields null, which is not == true, so a recurring
                // schedule without a pattern never appears.
                s.recurrencePattern?.includesDay(selectedDay) == true
            } else {
                s.dayName == selectedDay
            }
        }.sortedBy { it.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time }
    }

    // The whole page scrolls as one Column, so the chart and the list are not separate scroll
    // containers.
    Column(
        modifier            = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        DaySelector(
            selectedDay   = selectedDay,
            onDaySelected = onDaySelected
        )
        // Only the chart area switches to the empty card; the list below is still composed and
        // then shows a count of 0.
        if (daySchedules.isEmpty()) {
            EmptyTimelineState()
        } else {
            TimelineChart(
                schedules       = daySchedules,
                onScheduleClick = onScheduleClick
            )
        }
        // Receives the same filtered, start-sorted list as the chart, so each schedule appears in
        // both places.
        ScheduleListForDay(
            schedules       = daySchedules,
            onScheduleClick = onScheduleClick
        )
        // Adds 100dp of blank trailing scroll space after the list.
        Spacer(Modifier.height(100.dp))
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// SELECTOR HARI
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun DaySelector(
    selectedDay: DayName,
    onDaySelected: (DayName) -> Unit
) {
    Row(
        modifier              = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment     = Alignment.Top
    ) {
        // One chip per DayName entry, in declaration order, spread edge to edge by SpaceBetween.
        DayName.entries.forEach { day ->
            DayChipLarge(
                name     = day,
                selected = day == selectedDay,
                onClick  = { onDaySelected(day) }
            )
        }
    }
}

@Composable
fun DayChipLarge(
    name    : DayName,
    selected: Boolean,
    onClick : () -> Unit
) {
    // clip comes before clickable and background, so both the press indication and the fill are
    // cut to the 12dp rounded shape.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .background(
                if (selected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.surfaceVariant
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text  = name.singleLetter,
            style = MaterialTheme.typography.labelLarge,
            color = if (selected) MaterialTheme.colorScheme.onPrimary
            else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Bold
        )
        Text(
            text  = when (name) {
                DayName.MONDAY    -> "Sen"
                DayName.TUESDAY   -> "Sel"
                DayName.WEDNESDAY -> "Rab"
                DayName.THURSDAY  -> "Kam"
                DayName.FRIDAY    -> "Jum"
                DayName.SATURDAY  -> "Sab"
                DayName.SUNDAY    -> "Min"
            },
            style = MaterialTheme.typography.labelSmall,
            color = if (selected) MaterialTheme.colorScheme.onPrimary
            else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// EMPTY STATE
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun EmptyTimelineState() {
    // A fixed 200dp-high card that centres an icon and two lines of text pointing to the + action.
    ValtevexCard {
        Box(
            modifier         = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment   = Alignment.CenterHorizontally,
                verticalArrangement   = Arrangement.Center
            ) {
                Text(
                    text  = "📭",
                    style = MaterialTheme.typography.headlineLarge
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text  = "Tidak ada jadwal",
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text  = "Tap + untuk tambah jadwal",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// TIMELINE CHART (Vertical Side-by-Side)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun TimelineChart(
    schedules     : List<ScheduleData>,
    onScheduleClick: (ScheduleData) -> Unit,
) {
    // 1. Hitung layout kolom (Side-by-Side)
    val layoutItems = remember(schedules) {
        // Guards the empty case so the packing below never runs on an empty list.
        if (schedules.isEmpty()) return@remember emptyList<ScheduleLayoutInfo>()
        
        // Sorting by start time and then end time lets the greedy packing below consider schedules
        // in start order. A null time sorts first, and such schedules are skipped later.
        val sorted = schedules.sortedWith(
            compareBy({ it.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time }, { it.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time })
        )
        
        // columns holds the schedules placed in each column so far, and items records each placed
        // schedule with its column index.
        val columns = mutableListOf<MutableList<ScheduleData>>()
        val items = mutableListOf<ScheduleLayoutInfo>()
        
        // A schedule missing either time gets no layout entry, and so no block on the chart.
        sorted.forEach { s ->
            val startT = s.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
            val endT = s.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
            
            if (startT != null && endT != null) {
                // Times are compared as seconds since midnight, so only the time of day counts and
                // the date is ignored.
                val startSec = startT.toSecondOfDay()
                val endSec = endT.toSecondOfDay()

                // Cari kolom yang tersedia (tidak bertabrakan)
                val columnIndex = columns.indexOfFirst { column ->
                    column.none { existing: ScheduleData ->
                        val exStart = existing.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time?.toSecondOfDay()
                        val exEnd = existing.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time?.toSecondOfDay()
                        // A member with a missing time is treated as not colliding. This case
                        // cannot arise, because only schedules with both times are ever added to a
                        // column.
                        if (exStart == null || exEnd == null) return@none false
                        // Half-open overlap test: two ranges collide only if each starts before
                        // the other ends, so 09:00–10:00 and 10:00–11:00 can share a column.
                        startSec < exEnd && endSec > exStart
                    }
                }

                // First fit: the schedule goes into the lowest-index column with no collision, or
                // into a new column when every column collides. Example: 08:00–10:00 takes column
                // 0, 09:00–11:00 collides and opens column 1, and 10:00–12:00 fits back into
                // column 0, giving two columns.
                if (columnIndex == -1) {
                    columns.add(mutableListOf(s))
                    items.add(ScheduleLayoutInfo(s, columns.size - 1, 0)) // totalColumns updated later
                } else {
                    columns[columnIndex].add(s)
                    items.add(ScheduleLayoutInfo(s, columnIndex, 0))
                }
            }
        }
        
        val totalColCount = columns.size
        // Every block gets the same totalColumns, the column count for the whole day. A schedule
        // with no overlap is therefore still drawn at the narrow width whenever another part of
        // the day needed extra columns.
        items.map { it.copy(totalColumns = totalColCount) }
    }

    // Takes the earliest start hour and the latest end hour among schedules with both times,
    // dropping minutes. Example: 08:15–09:30 and 13:00–14:45 give 8 and 14.
    val (startH, endH) = remember(schedules) {
        // A null here reaches the ?: return below, so the chart composes nothing for an empty
        // list.
        if (schedules.isEmpty()) return@remember null

        var firstH = 24
        var lastH  = 0
        schedules.forEach { s ->
            val firstT = s.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
            val lastT = s.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
            if (firstT != null && lastT != null) {
                firstH = minOf(firstH, firstT.hour)
                lastH  = maxOf(lastH, lastT.hour)
            }
        }
        Pair(firstH, lastH)
    } ?: return

    val hourHeight = 60.dp
    // Both ends are inclusive, so the range 8..14 gives 7 rows and a 420dp chart, and the last row
    // covers the minutes of the end hour.
    val chartHeight = hourHeight * (endH - startH + 1)

    ValtevexCard {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(chartHeight)
        ) {
            // maxWidth is the inner width of the box, which TimelineBlock divides among the
            // columns after reserving the label strip.
            val totalWidth = maxWidth
            // Composed in this order so the grid lines sit under the labels and the blocks.
            TimelineGrid(startHour = startH, endHour = endH)
            HourLabels(startHour = startH, endHour = endH)
            layoutItems.forEach { info ->
                TimelineBlock(
                    schedule     = info.schedule,
                    column       = info.column,
                    totalColumns = info.totalColumns,
                    startHour    = startH,
                    totalWidth   = totalWidth,
                    onClick      = { onScheduleClick(info.schedule) }
                )
            }
        }
    }
}

@Composable
fun TimelineGrid(
    startHour: Int,
    endHour  : Int
) {
    // Grid lines manual
    Canvas(modifier = Modifier.fillMaxSize()) {
        val width = size.width
        for (h in startHour..endHour) {
            // Uses the same 60dp per hour as hourHeight and TimelineBlock, converted to pixels, so
            // each line lands at the top of its hour row; the endHour line marks the top of the
            // last row.
            val y = (h - startHour) * 60.dp.toPx()
            drawLine(
                color = Color.LightGray.copy(alpha = 0.5f),
                start = Offset(0f, y),
                end = Offset(width, y),
                strokeWidth = 1f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 10f), 0f)
            )
        }
    }
}

@Composable
fun BoxScope.TimelineBlock(
    schedule    : ScheduleData,
    column      : Int,
    totalColumns: Int,
    startHour   : Int,
    totalWidth  : Dp,
    onClick     : () -> Unit
) {
    val startT = schedule.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
    val endZ = schedule.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time

    if (startT != null && endZ != null) {
        // Converts to fractional hours, so 09:30 becomes 9.5; seconds are ignored.
        val startTime = startT.hour + (startT.minute / 60f)
        val endTime = endZ.hour + (endZ.minute / 60f)
        // The duration sets the block height at 60dp per hour, so 09:30–11:00 is 1.5 hours and
        // 90dp.
        val durationHours = (endTime - startTime)

        // Sisi kiri selebar 60.dp dipakai label jam
        val labelWidth = 60.dp
        // Example: a 360dp width with 2 columns leaves 300dp after the labels, so each column is
        // 150dp.
        val columnWidth = (totalWidth - labelWidth) / totalColumns
        // Multiplies the hours since the chart's first hour by 60 to get dp; with startHour 8, a
        // 9.5 start lands 90dp down.
        val yOffset = (startTime - startHour) * 60f
        // Fills only 95% of the column to leave a gap between neighbouring blocks, so the example
        // block is 142.5dp wide.
        val blockWidth = columnWidth * 0.95f
        // In the example, column 1 sits at 150 + 60 = 210dp from the left edge.
        val xOffset = columnWidth * column + labelWidth

        Box(
            modifier = Modifier
                .width(blockWidth)
                .align(Alignment.TopStart)
                .offset(x = xOffset, y = yOffset.dp)
                .height((durationHours * 60f).dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .clickable(onClick = onClick)
                .padding(8.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // Shows "Jadwal" when timeLabel is null.
                Text(
                    text = schedule.timeLabel ?: "Jadwal",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    maxLines = 2,
                    fontWeight = FontWeight.Bold
                )
                // Builds a zero-padded 24-hour HH:mm string by hand, the same way the list item
                // formats its times.
                val stTxt = "${startT.hour.toString().padStart(2, '0')}:${startT.minute.toString().padStart(2, '0')}"
                val enTxt = "${endZ.hour.toString().padStart(2, '0')}:${endZ.minute.toString().padStart(2, '0')}"
                Text(
                    text = "$stTxt - $enTxt",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
        }
    }
}

@Composable
fun BoxScope.HourLabels(
    startHour: Int,
    endHour  : Int
) {
    // Label jam di kiri
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = 4.dp)
    ) {
        // Each label row is exactly 60dp, matching the grid spacing, so the label for hour h sits
        // at the line drawn for h.
        for (h in startHour..endHour) {
            Text(
                text = "${h.toString().padStart(2, '0')}:00",
                modifier = Modifier
                    .height(60.dp)
                    .padding(top = 2.dp),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// DAFTAR JADWAL
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun ScheduleListForDay(
    schedules      : List<ScheduleData>,
    onScheduleClick: (ScheduleData) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The count covers the whole filtered day list, including schedules the chart skipped for
        // missing times.
        Text(
            text       = "Daftar Jadwal (${schedules.size})",
            style      = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        schedules.forEach { s ->
            ScheduleListItem(
                schedule = s,
                onClick  = { onScheduleClick(s) }
            )
        }
    }
}

@Composable
fun ScheduleListItem(
    schedule: ScheduleData,
    onClick : () -> Unit
) {
    ValtevexCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        val startT = schedule.startTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
        val endT = schedule.endTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text       = schedule.timeLabel ?: "Jadwal",
                style      = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            // The time range is omitted when either time is missing, so such a schedule still
            // lists with only its label.
            if (startT != null && endT != null) {
                val stTxt = "${startT.hour.toString().padStart(2, '0')}:${startT.minute.toString().padStart(2, '0')}"
                val enTxt = "${endT.hour.toString().padStart(2, '0')}:${endT.minute.toString().padStart(2, '0')}"
                Text(
                    text  = "$stTxt - $enTxt",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
