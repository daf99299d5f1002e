/*
 * Holds the request payload for creating a reading session, mapped to JSON by
 * kotlinx.serialization with snake_case keys set through @SerialName, so renaming a Kotlin
 * property leaves the wire format unchanged.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only studentId, educatorId, sessionType and aspectScores have no default, so decoding fails when
 * any of their keys is missing. Every other field falls back to null when its key is absent.
 */
@Serializable
data class CreateReadingSessionRequest(
    @SerialName("student_id")      val studentId: String,
    @SerialName("classroom_id")    val classroomId: String? = null,
    @SerialName("educator_id")     val educatorId: String,
    @SerialName("session_type")    val sessionType: SessionType,
    @SerialName("surah_name")      val surahName: String? = null,
    @SerialName("surah_number")    val surahNumber: Int? = null,
    @SerialName("ayat_start")      val ayatStart: Int? = null,
    @SerialName("ayat_end")        val ayatEnd: Int? = null,
    @SerialName("start_page")      val startPage: Int? = null,
    @SerialName("end_page")        val endPage: Int? = null,
    @SerialName("total_pages")     val totalPages: Int? = null,
    @SerialName("notes")           val notes: String? = null,
    @SerialName("teacher_notes")   val teacherNotes: String? = null,
    @SerialName("voice_note_url")  val voiceNoteUrl: String? = null,
    @SerialName("next_target")     val nextTarget: String? = null,
    @SerialName("aspect_scores")   val aspectScores: List<AspectScoreInput>,
    @SerialName("error_markers")   val errorMarkers: List<ErrorMarkerInput>? = null,
    @SerialName("annotations")     val annotations: List<QuranMarkAnnotation>? = null,
)
