/*
 * Holds one guided reading session as an immutable value that kotlinx.serialization converts to
 * and from snake_case keys, each property mapped through its SerialName. The six properties
 * without defaults (session, student and educator ids, session type, session date and creation
 * time) must be present when decoding. Every other property defaults to null, so a payload may
 * leave it out. Dates and timestamps stay plain strings and are never parsed here.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding a payload that lacks a key without a default, such as created_at, fails with a
 * missing-field error. Optional list keys that are absent decode as null, not as empty lists.
 */
@Serializable
data class ReadingGuidanceSession(
    @SerialName("session_id") val sessionId: String,
    @SerialName("student_id") val studentId: String,
    @SerialName("classroom_id") val classroomId: String? = null,
    @SerialName("educator_id") val educatorId: String,
    @SerialName("session_type") val sessionType: SessionType,
    @SerialName("session_date") val sessionDate: String,
    @SerialName("duration_minutes") val durationMinutes: Int? = null,
    @SerialName("start_page") val startPage: Int? = null,
    @SerialName("end_page") val endPage: Int? = null,
    @SerialName("total_pages") val totalPages: Int? = null,
    @SerialName("surah_name") val surahName: String? = null,
    @SerialName("surah_number") val surahNumber: Int? = null,
    @SerialName("ayat_start") val ayatStart: Int? = null,
    @SerialName("ayat_end") val ayatEnd: Int? = null,
    @SerialName("juz_number") val juzNumber: Int? = null,
    @SerialName("page_number") val pageNumber: Int? = null,
    @SerialName("overall_score") val overallScore: Float? = null,
    @SerialName("overall_grade") val overallGrade: String? = null,
    @SerialName("notes") val notes: String? = null,
    @SerialName("teacher_notes") val teacherNotes: String? = null,
    @SerialName("voice_note_url") val voiceNoteUrl: String? = null,
    @SerialName("next_target") val nextTarget: String? = null,
    @SerialName("follow_up_date") val followUpDate: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("aspect_scores") val aspectScores: List<ReadingAspectScore>? = null,
    @SerialName("common_errors") val commonErrors: List<ReadingCommonError>? = null,
    @SerialName("error_markers") val errorMarkers: List<ReadingErrorMarker>? = null,
    @SerialName("annotations") val annotations: List<QuranMarkAnnotation>? = null
)
