/*
 * Maps a snake_case JSON record of one student's reading error total, weak aspects and session and
 * memorization counts to Kotlin fields.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as null weak aspects and zero counts, while a missing id, name or error total
 * fails decoding.
 */
@Serializable
data class UnifiedReadingStudentNeedingAttention(
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_errors") val totalErrors: Int,
    @SerialName("weak_aspects") val weakAspects: List<String>? = null,
    @SerialName("sessions_count") val sessionsCount: Int = 0,
    @SerialName("memorizations_count") val memorizationsCount: Int = 0
)
