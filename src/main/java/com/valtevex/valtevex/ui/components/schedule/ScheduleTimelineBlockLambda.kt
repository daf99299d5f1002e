/*
 * Captures everything a single timeline block needs, including the BoxScope it is placed in and
 * its click callback. When invoked, it calls TimelineBlock with those values in constructor order
 * and adds no logic of its own.
 */
package com.valtevex.valtevex.ui.components.schedule

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class ScheduleTimelineBlockLambda(
    private val receiver: BoxScope,
    private val schedule: ScheduleData,
    private val totalMinutes: Int,
    private val startHour: Int,
    private val endHour: Int,
    private val pxPerMinute: Dp,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() =
        TimelineBlock(receiver, schedule, totalMinutes, startHour, endHour, pxPerMinute, onClick)
}
