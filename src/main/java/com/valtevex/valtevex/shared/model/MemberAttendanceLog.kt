/*
 * Holds one member's attendance counts for a given year and month as a serializable record, and
 * converts it field by field into the snake_case transfer object.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * The counts default to zero, while the id, member, year, month and timestamp default to null.
 */
@Serializable
data class MemberAttendanceLog(
    val id: Int? = null,
    val memberId: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    val totalPresent: Int = 0,
    val totalAbsent: Int = 0,
    val totalSickLeave: Int = 0,
    val totalPersonalLeave: Int = 0,
    val totalUnexcused: Int = 0,
    val updatedAt: Instant? = null,
    val member: Member? = null
){

    /**
     * The nested member is not passed to the transfer object.
     */
    fun toDto(): MemberAttendanceLogDto {
        return MemberAttendanceLogDto(
            id = id,
            member_id = memberId,
            year = year,
            month = month,
            total_present = totalPresent,
            total_absent = totalAbsent,
            total_sick_leave = totalSickLeave,
            total_personal_leave = totalPersonalLeave,
            total_unexcused = totalUnexcused,
            updated_at = updatedAt
        )
    }
}
