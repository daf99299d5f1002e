/*
 * Holds one member's attendance record for a group, with optional nested member and schedule
 * objects, and converts it into the snake_case transfer form through toDto.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only attendanceId, memberId, groupId and createdAt must be given; the other fields default to
 * null, or to false for isSelfCheckin.
 */
@Serializable
data class MemberAttendance(
    val id: Long? = null,
    val attendanceId: String,
    val memberId: String,
    val groupId: String,
    val isPresent: Boolean? = null,
    val attendanceType: AttendanceType? = null,
    val timeLabel: String? = null,
    val footnote: String? = null,
    val scheduleId: String? = null,
    val checkedInByUserId: String? = null,
    val isSelfCheckin: Boolean = false,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val attendanceDate: String? = null,
    val member: Member? = null,
    val schedule: GroupSchedule? = null
) {
    /**
     * Copies each scalar field across unchanged but leaves out member and schedule. attendanceType
     * is sent as its lowercased enum name, so a constant FOO_BAR becomes foo_bar, and a null type
     * stays null.
     */
    fun toDto() = MemberAttendanceDto(
        id             = id,
        attendance_id   = attendanceId,
        member_id       = memberId,
        group_id        = groupId,
        is_present      = isPresent,
        attendance_type = attendanceType?.name?.lowercase(),
        time_label      = timeLabel,
        footnote       = footnote,
        schedule_id     = scheduleId,
        checked_in_by_user_id = checkedInByUserId,
        is_self_checkin  = isSelfCheckin,
        created_at      = createdAt,
        updated_at      = updatedAt,
        attendance_date = attendanceDate
    )
}
