package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceStatsDto(
    val year: Int,
    val month: Int? = null,
    val total_present: Int,
    val total_absent: Int,
    val total_sick_leave: Int,
    val total_personal_leave: Int,
    val total_unexcused: Int,
    val attendance_rate: Double
) {
    /**
     * Arguments go by position, so several same-typed Int fields would swap silently if this order
     * drifted from the constructor's.
     */
    fun toDomain() = AttendanceStats(year, month, total_present, total_absent, total_sick_leave, total_personal_leave, total_unexcused, attendance_rate)
}
