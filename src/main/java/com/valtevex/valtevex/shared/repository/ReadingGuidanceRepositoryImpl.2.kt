package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateReadingSessionRequest
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.getDisplayName
import com.valtevex.valtevex.shared.model.toGrade
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        private const val TAG = "ReadingGuidanceRepository"
        private const val SESSIONS_TABLE = "reading_guidance_sessions"
        private const val ASPECT_SCORES_TABLE = "reading_aspect_scores"
        private const val ERROR_MARKERS_TABLE = "reading_error_markers"
        private const val ANNOTATIONS_TABLE = "quran_mark_annotations"
    }

    // ========== DTOs for Database Operations ==========

    @Serializable
    private data class SessionInsertDto(
        @SerialName("student_id") val studentId: String,
        @SerialName("educator_id") val educatorId: String,
        @SerialName("session_type") val sessionType: String,
        @SerialName("classroom_id") val classroomId: String? = null,
        @SerialName("surah_name") val surahName: String,
        @SerialName("surah_number") val surahNumber: Int,
        @SerialName("ayat_number_start") val ayatStart: Int,
        @SerialName("ayat_number_end") val ayatEnd: Int,
        @SerialName("page_start") val pageStart: Int? = null,
        @SerialName("page_end") val pageEnd: Int? = null,
        @SerialName("total_pages") val totalPages: Int? = null,
        @SerialName("session_summary") val sessionSummary: String,
        @SerialName("overall_score") val overallScore: Float? = null,
        @SerialName("overall_grade") val overallGrade: String? = null,
        @SerialName("strengths_notes") val strengthsNotes: String? = null,
        @SerialName("voice_note_url") val voiceNoteUrl: String? = null,
        @SerialName("focus_areas_next_session") val focusAreas: List<String>? = null
    )

    @Serializable
    private data class AnnotationInsertDto(
        @SerialName("session_id") val sessionId: String,
        @SerialName("page_number") val pageNumber: Int,
        @SerialName("aspect_category") val aspectCategory: String?,  // Nullable for annotations without a category
        @SerialName("mark_type") val markType: String,
        @SerialName("start_x") val startX: Float,
        @SerialName("start_y") val startY: Float,
        @SerialName("end_x") val endX: Float,
        @SerialName("end_y") val endY: Float,
        @SerialName("is_bookmark") val isBookmark: Boolean,
        @SerialName("error_detail_id") val errorDetailId: String? = null,
        @SerialName("custom_note") val customNote: String? = null,
        @SerialName("created_by") val createdBy: String? = null,
        @SerialName("metadata") val metadata: JsonElement? = null
    )

    // ========== Session Operations ==========

    override suspend fun createSession(request: CreateReadingSessionRequest): Result<ReadingGuidanceSession> {
        return try {
            println("🔄 $TAG: Creating session for student ${request.studentId}")

            // Calculate overall score
            val overallScore = if (request.aspectScores.isNotEmpty()) {
                // This is the plain mean of the aspect scores: 80, 90 and 70 give 80.0. With no
                // scores both the score and the grade stay null, instead of dividing by zero.
                request.aspectScores.map { it.score }.average().toFloat()
            } else null
            val overallGrade = overallScore?.toGrade()

            // Calculate annotation stats
            // Only count error annotations for session stats (exclude bookmarks)
            val errorAnnotations = request.annotations?.filter { !it.isBookmark } ?: emptyList()
            val annotationsByCategory = errorAnnotations
                .filter { it.aspectCategory != null }  // Skip annotations without a category
                .groupBy { it.aspectCategory!! }
                .mapValues { it.value.size }

            // Build auto-generated session summary
            val sessionSummary = buildString {
                appendLine("Sesi Bimbingan Bacaan")
                // Show Quran page range
                if (request.startPage != null && request.endPage != null) {
                    // The range line appears only when both ends are known. A page count without a
                    // range is never shown.
                    append("📖 Halaman: ${request.startPage}-${request.endPage}")
                    if (request.totalPages != null) {
                        append(" (${request.totalPages} halaman)")
                    }
                    appendLine()
                }
                appendLine("⚠️ Total Kesalahan: ${errorAnnotations.size}")
                appendLine()
                if (annotationsByCategory.isNotEmpty()) {
                    appendLine("Rincian Kesalahan:")
                    annotationsByCategory.forEach { (category, count) ->
                        appendLine("• ${category.getDisplayName()}: $count kesalahan")
                    }
                }
                // Null or blank notes add no "Catatan" section.
                request.notes?.let { notes ->
                    if (notes.isNotBlank()) {
                        appendLine()
                        append("Catatan:\n${request.notes}")
                    }
                }
            }

            // Insert session
            val sessionDto = SessionInsertDto(
                studentId = request.studentId,
                educatorId = request.educatorId,
                sessionType = request.sessionType.name.lowercase(),
                classroomId = request.classroomId,
                surahName = request.surahName,
                surahNumber = request.surahNumber,
                ayatStart = request.ayatStart,
                ayatEnd = request.ayatEnd,
                pageStart = request.startPage,
                pageEnd = request.endPage,
                totalPages = request.totalPages,
                sessionSummary = sessionSummary,
                overallScore = overallScore,
                overallGrade = overallGrade,
                strengthsNotes = request.teacherNotes,
                voiceNoteUrl = request.voiceNoteUrl,
                focusAreas = request.nextTarget
            )

            // The insert asks for the written row back so the server-assigned sessionId can be
            // linked to the child rows. An empty reply makes first() throw, which the catch below
            // returns as a failure.
            val session = supabaseClient.from(SESSIONS_TABLE)
                .insert(sessionDto) { select() }
                .decodeList<ReadingGuidanceSession>().first()

            println("✅ Session created: ${session.sessionId}")

            // Insert aspect scores
            request.aspectScores.forEach { aspectScore ->
                val aspectDto = buildMap<String, Any?> {
                    put("session_id", session.sessionId)
                    put("aspect_category", aspectScore.aspectCategory.name.lowercase())
                    put("score", aspectScore.score)
                    put("grade", aspectScore.score.toGrade())
                    put("notes", aspectScore.notes)
                    // When specificIssues is null, the key is left out of the map instead of being
                    // sent as null.
                    aspectScore.specificIssues?.let { put("specific_issues", it) }
                }
                // Each score is sent as its own request, with no transaction around them. If a
                // later insert fails, the session row and any child rows already written stay
                // stored, yet the call returns a failure.
                supabaseClient.from(ASPECT_SCORES_TABLE)
                    .insert(listOf(aspectDto))
            }

            // Insert annotations (both error details and bookmarks)
            request.annotations?.forEach { annotation ->
                val annotationDto = AnnotationInsertDto(
                    sessionId = session.sessionId,
                    pageNumber = annotation.pageNumber,
                    aspectCategory = annotation.aspectCategory?.name,  // Nullable
                    markType = annotation.markType.name,
                    startX = annotation.coordinates.startX,
                    startY = annotation.coordinates.startY,
                    endX = annotation.coordinates.endX,
                    endY = annotation.coordinates.endY,
                    isBookmark = annotation.isBookmark,
                    errorDetailId = annotation.errorDetailId,
                    customNote = annotation.customNote,
                    createdBy = annotation.createdBy,
                    metadata = null
                )
                // Bookmarks are saved here too, even though the summary statistics leave them out.
                supabaseClient.from(ANNOTATIONS_TABLE)
                    .insert(listOf(annotationDto))

                // The note is cut to 20 characters to keep the log line short.
                println("✅ Saved annotation for page ${annotation.pageNumber} (detail: ${annotation.errorDetailId}, note: ${annotation.customNote?.take(20)})")
            }

            // Insert error markers (optional)
            request.errorMarkers?.forEach { marker ->
                supabaseClient.from(ERROR_MARKERS_TABLE).insert(
                    listOf(mapOf(
                        "session_id" to session.sessionId,
                        "surah_number" to marker.surahNumber,
                        "ayat_number" to marker.ayatNumber,
                        "word_position" to marker.wordPosition,
                        "error_type" to marker.errorType.name.lowercase(),
                        "error_subtype" to marker.errorSubtype,
                        "marker_text" to marker.markerText
                    ))
                )
            }

            // Invalidate cached data for the student
            invalidateStudentCache(request.studentId)

            // This is reached only after every child insert succeeded, so the student cache is
            // cleared only on full success.
            println("✅ $TAG: Session created: ${session.sessionId}")
            Result.success(session)
        } catch (e: CancellationException) {
            // Don't catch cancellation - let it propagate to properly cancel coroutine scope
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and returned as Result.failure rather than thrown.
            // Callers must check the Result.
            println("❌ $TAG: Failed to create session: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
