package com.valtevex.valtevex.shared.util

import com.valtevex.valtevex.shared.model.DayName

/**
 * Represents a schedule conflict with an existing schedule.
 *
 * @property conflictingScheduleId ID of the conflicting schedule
 * @property conflictingScheduleLabel Label/name of the conflicting schedule
 * @property overlapMinutes Number of minutes of overlap
 * @property conflictingDays List of days where conflict occurs
 */
data class ScheduleConflict(
    val conflictingScheduleId: String,
    val conflictingScheduleLabel: String,
    val overlapMinutes: Long,
    val conflictingDays: List<DayName>
)
