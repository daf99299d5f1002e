/*
 * Represents one assignment submission as serialized JSON, mapping snake_case keys such as
 * memorization_id onto camelCase properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be left out of the JSON input, but the four without defaults must
 * be present or decoding fails.
 */
@Serializable
data class AssignmentSubmission(
    @SerialName("memorization_id") val memorizationId: String,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String? = null,
    val type: String,
    val pages: Int? = null,
    val juz: Int? = null,
    @SerialName("surah_name") val surahName: String? = null,
    @SerialName("memorizing_score") val memorizingScore: String? = null,
    @SerialName("reciting_score") val recitingScore: String? = null,
    @SerialName("created_at") val createdAt: String
)
