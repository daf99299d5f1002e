package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only scheduleId and createdAt are required; every other field defaults to null.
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
     * Copies every field except user and classroom, which are left out of the DTO; dayName becomes
     * its enum constant name in lowercase, or stays null.
     */
    fun toDto(): UserScheduleDto = UserScheduleDto(
        id = id,
        scheduleId = scheduleId,
        dayName = dayName?.name?.lowercase(),
        startTime = startTime,
        endTime = endTime,
        duration = duration,
        ownerId = ownerId,
        timeLabel = timeLabel,
        belongsTo = belongsTo,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
