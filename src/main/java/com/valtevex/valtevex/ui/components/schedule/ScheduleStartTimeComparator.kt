/*
 * Orders schedules by ascending start time, and compareValues places a null start time before any
 * non-null one.
 */
package com.valtevex.valtevex.ui.components.schedule

import kotlin.comparisons.compareValues

internal class ScheduleStartTimeComparator : Comparator<ScheduleData> {
    override fun compare(a: ScheduleData, b: ScheduleData): Int = compareValues(a.startTime, b.startTime)
}
