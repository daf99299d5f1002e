package com.valtevex.valtevex.ui.components.schedule

import com.valtevex.valtevex.shared.model.DayName

/**
 * Analytics data for schedule viewing
 */
data class ScheduleAnalytics(
    val totalSchedules: Int,
    val activeSchedules: Int,
    val inactiveSchedules: Int,
    val recurringSchedules: Int,
    val totalHoursPerWeek: Double,
    val averageSessionDuration: Int,
    val mostActiveDay: DayName?,
    val mostActiveTimeSlot: String?,
    val utilizationRate: Double,
    val schedulesByDay: Map<DayName, Int>,
    val schedulesByTimeSlot: Map<String, Int>
)
