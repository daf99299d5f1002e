package com.valtevex.valtevex.ui.components.schedule

import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.RecurrencePattern
import kotlin.time.Instant

/**
 * Data for an entry displayed on a schedule viewer
 */
data class ScheduleDisplayData(
    val id: String,
    val timeLabel: String?,
    val startTime: Instant?,
    val endTime: Instant?,
    val dayName: DayName?,
    val isRecurring: Boolean,
    val recurrencePattern: RecurrencePattern?,
    val isActive: Boolean
)
