/*
 * Holds an hour range and, when invoked during composition, renders TimelineGrid for that range.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.runtime.Composable

internal class ScheduleTimelineGridLambda(
    private val startHour: Int,
    private val endHour: Int
) {
    @Composable
    operator fun invoke() =
        TimelineGrid(startHour, endHour)
}
