/*
 * Holds one student's attendance totals for a given year and month as a serializable record, and
 * maps it to a snake_case transfer object.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Identifiers and the period may be null, while each count defaults to zero, so a record built
 * without counts reports zeros.
 */
@Serializable
data class AttendanceLog(
    val id: Int? = null,
    val studentId: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    val totalPresent: Int = 0,
    val totalAbsent: Int = 0,
    val totalSickLeave: Int = 0,
    val totalPersonalLeave: Int = 0,
    val totalUnexcused: Int = 0,
    val updatedAt: Instant? = null,
    val sessionPatterns: JsonElement? = null,
    val dayPatterns: JsonElement? = null,
    val student: Student? = null,
) {
    /**
     * Copies only the counts, period and timestamp, so sessionPatterns, dayPatterns and student
     * are left out of the DTO.
     */
    fun toDto(): AttendanceLogDto = AttendanceLogDto(
        id = id,
        student_id = studentId,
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
