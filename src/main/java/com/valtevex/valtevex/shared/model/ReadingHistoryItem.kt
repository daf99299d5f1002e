/*
 * Describes one past reading session as a serializable record, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * aspectScores and teacherNotes default to null, so input may omit them; the other fields have no
 * default and must be supplied.
 */
@Serializable
data class ReadingHistoryItem(
    @SerialName("session_id") val sessionId: String,
    @SerialName("session_date") val sessionDate: String,
    @SerialName("session_type") val sessionType: SessionType,
    @SerialName("surah_name") val surahName: String?,
    @SerialName("overall_score") val overallScore: Float,
    @SerialName("overall_grade") val overallGrade: String,
    @SerialName("educator_name") val educatorName: String?,
    @SerialName("aspect_scores") val aspectScores: List<ReadingAspectScore>? = null,
    @SerialName("teacher_notes") val teacherNotes: String? = null
)
