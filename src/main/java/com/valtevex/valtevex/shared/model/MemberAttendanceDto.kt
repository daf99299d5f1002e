package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Properties without defaults (attendance_id, member_id, group_id, created_at) must be present
 * when decoding; the nested group_members and group_schedules objects default to null when
 * missing.
 */
@Serializable
data class MemberAttendanceDto(
    val id: Long? = null,
    val attendance_id: String,
    val member_id: String,
    val group_id: String,
    val is_present: Boolean? = null,
    val attendance_type: String? = null,
    val time_label: String? = null,
    val footnote: String? = null,
    val schedule_id: String? = null,
    val checked_in_by_user_id: String? = null,
    val is_self_checkin: Boolean = false,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val attendance_date: String? = null,
    val group_members: Member? = null,
    val group_schedules: GroupScheduleDto? = null
) {
    // DTO → Domain; an unknown attendance type maps to null
    fun toDomain() = MemberAttendance(
        id = id,
        attendanceId = attendance_id,
        memberId = member_id,
        groupId = group_id,
        isPresent = is_present,
        attendanceType = attendance_type?.let {
            // Upper-casing makes the match case-insensitive against the enum constant names, so
            // "abc" is looked up as "ABC"; valueOf throws IllegalArgumentException when no
            // constant matches, which is caught here.
            try { AttendanceType.valueOf(it.uppercase()) } catch (_: IllegalArgumentException) { null }
        },
        timeLabel = time_label,
        footnote = footnote,
        scheduleId = schedule_id,
        checkedInByUserId = checked_in_by_user_id,
        isSelfCheckin = is_self_checkin,
        createdAt = created_at,
        updatedAt = updated_at,
        attendanceDate = attendance_date,
        member = group_members,
        schedule = group_schedules?.toDomain()
    )
}
