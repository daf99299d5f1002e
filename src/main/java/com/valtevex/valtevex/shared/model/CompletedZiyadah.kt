/*
 * Holds one student's completed juz record in camelCase fields and copies it field by field into
 * the serializable DTO.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * id is nullable and defaults to null, while every other field must be supplied.
 */
data class CompletedZiyadah @OptIn(ExperimentalTime::class) constructor(
    val id: Long? = null,
    val completedZiyadahId: String,
    val studentId: String,
    val juz: Int,
    val createdAt: Instant,
    val updatedAt: Instant
) {
    fun toDto() = CompletedZiyadahDto(
        id = id,
        completed_ziyadah_id = completedZiyadahId,
        student_id = studentId,
        juz = juz,
        created_at = createdAt,
        updated_at = updatedAt
    )
}
