/*
 * Serializable form of one student's attendance stats, with snake_case JSON keys that match the
 * property names; it mirrors StudentAttendanceStats field for field.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StudentAttendanceStatsDto(
    @SerialName("student_id")
    val student_id: String,
    @SerialName("student_name")
    val student_name: String,
    @SerialName("stats")
    val stats: AttendanceStatsDto,
) {
    fun toDomain(): StudentAttendanceStats = StudentAttendanceStats(
        studentId = student_id,
        studentName = student_name,
        stats = stats.toDomain()
    )
}
