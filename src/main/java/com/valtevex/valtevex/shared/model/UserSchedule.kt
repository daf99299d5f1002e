/*
 * Holds one user's schedule entry, with optional day, time window, duration, owner and labels, and
 * maps it to a snake_case transfer object.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only scheduleId and createdAt are required; the user and classroom links are kept here but left
 * out by toDto.
 */
@Serializable
data class UserSchedule(
    val id: Long? = null,
    val scheduleId: String,
    val dayName: DayName? = null,
    val startTime: Instant? = null,
    val endTime: Instant? = null,
    val duration: Long? = null,
    val ownerId: String? = null,
    val timeLabel: String? = null,
    val belongsTo: String? = null,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val user: User? = null,
    val classroom: Classroom? = null
) {
    /**
     * day_name is the DayName constant's name in lowercase, or null when dayName is null.
     */
    fun toDto(): UserScheduleDto = UserScheduleDto(
        id = id,
        schedule_id = scheduleId,
        day_name = dayName?.name?.lowercase(),
        start_time = startTime,
        end_time = endTime,
        duration = duration,
        owner_id = ownerId,
        time_label = timeLabel,
        belongs_to = belongsTo,
        created_at = createdAt,
        updated_at = updatedAt
    )
}
