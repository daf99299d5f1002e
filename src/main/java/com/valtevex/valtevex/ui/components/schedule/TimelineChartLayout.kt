package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TimelineChart(
    startHour: Int,
    endHour: Int,
    scheduleLayout: List<ScheduleLayoutInfo>,
    timelineHeight: Dp,
    onScheduleClick: (ScheduleLayoutInfo) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Timeline Harian",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The box has a fixed height and full width, so the grid, labels and blocks all lay out
        // against the same area.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(timelineHeight)
        ) {
            // This is the width measured from the incoming constraints. It is read once here and
            // passed to every block.
            val maxWidth = maxWidth

            // Children are drawn in order, so schedule blocks paint over the grid and hour labels.
            TimelineGrid(startHour, endHour)
            HourLabels(startHour, endHour)

            // An empty layout shows only the grid and labels. Clicks pass the whole layout entry,
            // column data included.
            scheduleLayout.forEach { layoutInfo ->
                TimelineBlock(
                    schedule = layoutInfo.schedule,
                    column = layoutInfo.column,
                    totalColumns = layoutInfo.totalColumns,
                    startHour = startHour,
                    totalWidth = maxWidth,
                    onClick = { onScheduleClick(layoutInfo) }
                )
            }
        }
    }
}
