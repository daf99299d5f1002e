/*
 * Chooses between two schedule views by classId: 0 renders ScheduleListForDay and any other value
 * renders TimelineChart, each given the same schedules and Long-keyed click callback.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.runtime.Composable

internal class ScheduleTimelineListLambda(
    private val schedules: List<ScheduleData>,
    private val onClick: (Long) -> Unit,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> ScheduleListForDay(schedules, onClick)
            else -> TimelineChart(schedules, onClick)
        }
    }
}
