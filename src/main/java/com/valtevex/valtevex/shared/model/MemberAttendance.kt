package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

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
    val member: Member? = null,
    val schedule: GroupSchedule? = null
) {
    /**
     * Carries attendanceType as the lowercase name of the enum constant, so renaming a constant
     * changes the DTO value; a null type stays null. The nested member and schedule objects are
     * left out of the DTO.
     */
    fun toDto() = MemberAttendanceDto(
        id             = id,
        attendanceId   = attendanceId,
        memberId       = memberId,
        groupId        = groupId,
        isPresent      = isPresent,
        attendanceType = attendanceType?.name?.lowercase(),
        timeLabel      = timeLabel,
        footnote       = footnote,
        scheduleId     = scheduleId,
        checkedInByUserId = checkedInByUserId,
        isSelfCheckin  = isSelfCheckin,
        createdAt      = createdAt,
        updatedAt      = updatedAt
    )
}
