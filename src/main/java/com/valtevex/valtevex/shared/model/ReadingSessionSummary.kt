/*
 * Holds one reading session as a serializable data class: each property reads and writes the
 * snake_case JSON key in its SerialName, and the fields with defaults may be missing from the
 * input.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing here ties totalErrors to the sum of errorBreakdown, or totalPages to startPage and
 * endPage, and the two dates stay unparsed strings, so any consistency is up to whoever builds the
 * value.
 */
@Serializable
data class ReadingSessionSummary(
    @SerialName("session_id") val sessionId: String,
    @SerialName("student_id") val studentId: String,
    @SerialName("educator_id") val educatorId: String,
    @SerialName("session_type") val sessionType: SessionType,
    @SerialName("session_date") val sessionDate: String,
    @SerialName("start_page") val startPage: Int? = null,
    @SerialName("end_page") val endPage: Int? = null,
    @SerialName("total_pages") val totalPages: Int? = null,
    @SerialName("total_errors") val totalErrors: Int = 0,
    @SerialName("error_breakdown") val errorBreakdown: Map<AspectCategory, Int> = emptyMap(),
    @SerialName("notes") val notes: String? = null,
    @SerialName("created_at") val createdAt: String
)
