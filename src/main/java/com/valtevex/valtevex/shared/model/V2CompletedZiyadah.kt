/*
 * Holds one completion record keyed by an old student id, with its fields mapped to snake_case
 * JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing juz or completed_at fields decode as null.
 */
@Serializable
data class V2CompletedZiyadah(
    @SerialName("old_student_id") val oldStudentId: String,
    @SerialName("juz")            val juz: Int?    = null,
    @SerialName("completed_at")   val completedAt: String? = null
)
