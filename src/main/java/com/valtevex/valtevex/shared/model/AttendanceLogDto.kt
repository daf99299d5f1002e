package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Property names serve as the JSON keys, so they stay snake_case; any absent key decodes to its
 * default, zero for counts and null otherwise.
 */
@Serializable
data class AttendanceLogDto(
    val id: Int? = null,
    val student_id: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    val total_present: Int = 0,
    val total_absent: Int = 0,
    val total_sick_leave: Int = 0,
    val total_personal_leave: Int = 0,
    val total_unexcused: Int = 0,
    val updated_at: Instant? = null,
    val session_patterns: JsonElement? = null,
    val day_patterns: JsonElement? = null,
    val student: Student? = null
) {
    /**
     * Arguments are positional, so reordering properties here or in AttendanceLog silently
     * misassigns same-typed counts; pattern JSON passes through unparsed.
     */
    fun toDomain() = AttendanceLog(
        id, student_id, year, month, total_present, total_absent,
        total_sick_leave, total_personal_leave, total_unexcused,
        updated_at, session_patterns, day_patterns, student
    )
}
