/*
 * Holds one student's totals for a given year and month as a serializable model and maps them to a
 * DTO with snake_case field names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Every property has a default, so a log can be built or decoded from any subset of fields, with
 * counts starting at zero.
 */
@Serializable
data class MemorizationLog(
    val id: Long? = null,
    val studentId: String? = null,
    val year: Int? = null,
    val month: Int? = null,
    val totalZiyadah: Int = 0,
    val totalMurojaahPage: Int = 0,
    val totalMurojaahJuz: Int = 0,
    val updatedAt: Instant? = null,
    val student: Student? = null
) {
    /**
     * The nested student is not copied, so the DTO links to the student only through student_id.
     */
    fun toDto() = MemorizationLogDto(
        id = id,
        student_id = studentId,
        year = year,
        month = month,
        total_ziyadah = totalZiyadah,
        total_murojaah_page = totalMurojaahPage,
        total_murojaah_juz = totalMurojaahJuz,
        updated_at = updatedAt
    )
}
