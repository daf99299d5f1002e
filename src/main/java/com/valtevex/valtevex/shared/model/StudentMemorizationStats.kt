/*
 * Serializable pairing of a student with their memorization stats, using snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StudentMemorizationStats(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String?,
    val stats: MemorizationStats
)
