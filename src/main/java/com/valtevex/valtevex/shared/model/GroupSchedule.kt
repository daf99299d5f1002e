/*
 * Holds one serializable group schedule entry with optional day, times, duration and recurrence
 * settings, and converts it to a GroupScheduleDto.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class GroupSchedule(
    val id: Long? = null,
    val scheduleId: String,
    val dayName: DayName? = null,
    val startTime: Instant? = null,
    val endTime: Instant? = null,
    val duration: Long? = null,
    val ownerId: String? = null,
    val timeLabel: String? = null,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val isRecurring: Boolean = false,
    val recurrencePattern: RecurrencePattern? = null,
    val isActive: Boolean = true,
    val recurrenceEndDate: Instant? = null,

    val group: Group? = null,
    val userAttendances: List<UserAttendance>? = null
) {
    /**
     * Arguments are passed by position, so their order must match GroupScheduleDto's constructor;
     * group and userAttendances are not carried over.
     */
    fun toDto(): GroupScheduleDto {
        // dayName becomes its enum constant name in lower case, or null when unset.
        return GroupScheduleDto(
            id,
            scheduleId,
            dayName?.name?.lowercase(),
            startTime,
            endTime,
            duration,
            ownerId,
            timeLabel,
            createdAt,
            updatedAt,
            isRecurring,
            recurrencePattern,
            isActive,
            recurrenceEndDate
        )
    }
}
