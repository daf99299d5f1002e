/*
 * Holds a serialized attendance record with snake_case fields and maps it to the camelCase
 * UserAttendance domain model. Only attendance_id and created_at are required when decoding; every
 * other field defaults to null.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class UserAttendanceDto(
    val id: Long? = null,
    val attendance_id: String,
    val owner_id: String? = null,
    val is_present: Boolean? = null,
    val time_label: String? = null,
    val footnote: String? = null,
    val schedule_id: String? = null,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val member: Member? = null,
    val group_schedules: GroupScheduleDto? = null
) {
    fun toDomain(): UserAttendance {
        return UserAttendance(
            id = id,
            attendanceId = attendance_id,
            ownerId = owner_id,
            isPresent = is_present,
            timeLabel = time_label,
            footnote = footnote,
            scheduleId = schedule_id,
            createdAt = created_at,
            updatedAt = updated_at,
            member = member,
            schedule = group_schedules?.toDomain()
        )
    }
}
