/*
 * Carries one completed juz entry per student, with property names matching the snake_case keys
 * serialized for insertion.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class InsertCompletedZiyadahDto(
    val completed_ziyadah_id: String,
    val student_id: String,
    val juz: Int,
    val created_at: Instant,
    val updated_at: Instant,
)
