package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the input, while schedule_id, start_time, end_time and
 * created_at must be present.
 */
@Serializable
data class ClassroomScheduleDto(
    val id: Int? = null,
    val schedule_id: String,
    val owner_id: String? = null,
    val day_name: String? = null,
    val time_label: String? = null,
    val start_time: Instant,
    val end_time: Instant,
    val duration: Int? = null,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val is_recurring: Boolean = false,
    val recurrence_pattern: RecurrencePattern? = null,
    val is_active: Boolean = true,
    val recurrence_end_date: Instant? = null,
    val classroom: Classroom? = null
) {
    fun toDomain(): ClassroomSchedule {
        // A null day_name skips both lookups and stays null.
        val parsedDayName = day_name?.let {
            // Try 1: enum constant name (uppercase)
            try {
                // Uppercasing lets a lowercase spelling of a constant name still match. Any other
                // text makes valueOf throw IllegalArgumentException, which hands the original
                // string to the Indonesian lookup.
                DayName.valueOf(it.uppercase())
            } catch (e: IllegalArgumentException) {
                // Try 2: Indonesian day name
                DayName.fromIndonesian(it)
            }
        }
        return ClassroomSchedule(
            id = id,
            scheduleId = schedule_id,
            ownerId = owner_id,
            dayName = parsedDayName,
            timeLabel = time_label,
            startTime = start_time,
            endTime = end_time,
            duration = duration,
            createdAt = created_at,
            updatedAt = updated_at,
            isRecurring = is_recurring,
            recurrencePattern = recurrence_pattern,
            isActive = is_active,
            recurrenceEndDate = recurrence_end_date,
            classroom = classroom
        )
    }
}
