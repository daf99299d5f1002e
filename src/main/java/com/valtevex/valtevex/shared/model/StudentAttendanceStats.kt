/*
 * Domain model of one student's attendance stats; toDto copies each field into the serializable
 * DTO and converts the nested stats as well.
 */
package com.valtevex.valtevex.shared.model

data class StudentAttendanceStats(
    val studentId: String,
    val studentName: String,
    val stats: AttendanceStats,
) {
    fun toDto(): StudentAttendanceStatsDto = StudentAttendanceStatsDto(
        student_id = studentId,
        student_name = studentName,
        stats = stats.toDto(),
    )
}
