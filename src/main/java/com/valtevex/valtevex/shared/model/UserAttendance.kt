/*
 * Holds one attendance record, optionally with its member and schedule, and maps it to the
 * snake_case transfer form.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only attendanceId and createdAt lack defaults, so decoding needs just those two; every other
 * property falls back to null.
 */
@Serializable
data class UserAttendance(
    val id: Long? = null,

    val attendanceId: String,
    val ownerId: String? = null,
    val isPresent: Boolean? = null,
    val timeLabel: String? = null,
    val footnote: String? = null,
    val scheduleId: String? = null,

    val createdAt: Instant,

    val updatedAt: Instant? = null,

    val member: Member? = null,
    val schedule: GroupSchedule? = null
) {
    /**
     * Fields map one-to-one to snake_case names; member and schedule are not passed.
     */
    fun toDto(): UserAttendanceDto = UserAttendanceDto(
        id           = id,
        attendance_id = attendanceId,
        owner_id      = ownerId,
        is_present    = isPresent,
        time_label    = timeLabel,
        footnote     = footnote,
        schedule_id   = scheduleId,
        created_at    = createdAt,
        updated_at    = updatedAt,
    )
}
