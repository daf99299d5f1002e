/*
 * Attendance totals for a year, optionally narrowed to a month, with toDto mapping them onto the
 * snake_case AttendanceStatsDto.
 */
package com.valtevex.valtevex.shared.model

data class AttendanceStats(
    val year: Int,
    val month: Int? = null,
    val totalPresent: Int,
    val totalAbsent: Int,
    val totalSickLeave: Int,
    val totalPersonalLeave: Int,
    val totalUnexcused: Int,
    val attendanceRate: Double
) {
    /**
     * Copies every field unchanged, including a null month; attendanceRate is passed through as
     * given, not recomputed from the totals.
     */
    fun toDto(): AttendanceStatsDto = AttendanceStatsDto(
        year = year,
        month = month,
        total_present = totalPresent,
        total_absent = totalAbsent,
        total_sick_leave = totalSickLeave,
        total_personal_leave = totalPersonalLeave,
        total_unexcused = totalUnexcused,
        attendance_rate = attendanceRate
    )
}
