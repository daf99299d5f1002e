package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only attendance_id and created_at must be present in the payload; every other field defaults to
 * null.
 */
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
    /**
     * Only group_schedules is converted; member passes through unchanged, and a null schedule
     * stays null.
     */
    fun toDomain(): UserAttendance {
        return UserAttendance(
            id = id,
            attendance_id = attendance_id,
            owner_id = owner_id,
            is_present = is_present,
            time_label = time_label,
            footnote = footnote,
            schedule_id = schedule_id,
            created_at = created_at,
            updated_at = updated_at,
            member = member,
            group_schedules = group_schedules?.toDomain()
        )
    }
}
