package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ─── Insert DTOs ───────────────────────────────────────────────────────────

@Serializable
data class SessionInsertDto(
    @SerialName("student_id")     val studentId: String,
    @SerialName("educator_id")    val educatorId: String,
    @SerialName("session_type")   val sessionType: String,
    @SerialName("classroom_id")   val classroomId: String? = null,
    @SerialName("surah_name")     val surahName: String? = null,
    @SerialName("surah_number")   val surahNumber: Int? = null,
    @SerialName("ayat_start")     val ayatStart: Int? = null,
    @SerialName("ayat_end")       val ayatEnd: Int? = null,
    @SerialName("start_page")     val startPage: Int? = null,
    @SerialName("end_page")       val endPage: Int? = null,
    @SerialName("total_pages")    val totalPages: Int? = null,
    @SerialName("notes")          val notes: String? = null,
    @SerialName("overall_score")  val overallScore: Float? = null,
    @SerialName("overall_grade")  val overallGrade: String? = null,
    @SerialName("teacher_notes")  val teacherNotes: String? = null,
    @SerialName("voice_note_url") val voiceNoteUrl: String? = null,
    @SerialName("next_target")    val nextTarget: String? = null
)
