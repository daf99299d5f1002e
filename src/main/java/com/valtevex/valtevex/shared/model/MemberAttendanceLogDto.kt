/*
 * Holds one member's monthly attendance totals as decoded data and converts them into the domain
 * MemberAttendanceLog.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Every field has a default, so missing keys decode to null or zero counts.
 */
@Serializable
data class MemberAttendanceLogDto(
    val id: Int? = null,
    val member_id: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    val total_present: Int = 0,
    val total_absent: Int = 0,
    val total_sick_leave: Int = 0,
    val total_personal_leave: Int = 0,
    val total_unexcused: Int = 0,
    val updated_at: Instant? = null,
    val member: Member? = null
) {
    /**
     * Arguments are positional, so reordering either constructor silently swaps the same-typed
     * counts.
     */
    fun toDomain() = MemberAttendanceLog(
        id,
        member_id,
        year,
        month,
        total_present,
        total_absent,
        total_sick_leave,
        total_personal_leave,
        total_unexcused,
        updated_at,
        member
    )
}
