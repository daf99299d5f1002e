package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AnnotationDto
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

class ReadingGuidanceRepositoryImpl(private val supabaseClient: SupabaseClient) :
        ReadingGuidanceRepository {

    // ── Bookmarks ─────────────────────────────────────────────────────────────

    /**
     * Save a bookmark, replacing any existing bookmark for the same evaluation.
     */
    override suspend fun saveBookmark(
            bookmark: QuranMarkAnnotation
    ): Result<QuranMarkAnnotation> {
        return try {
            println(
                    "🔄 ReadingGuidanceRepository: Saving bookmark for evaluation ${bookmark.evaluationId}"
            )
            // Delete existing bookmark for this evaluation (if any)
            supabaseClient
                    .from(TABLE_ANNOTATIONS)
                    .delete {
                        // Both filters are needed: only this evaluation's bookmark row is removed,
                        // and its other annotations are kept.
                        filter {
                            eq("evaluation_id", bookmark.evaluationId)
                            eq("is_bookmark", true)
                        }
                    }
            // Insert new one
            val insertData = buildMap<String, Any?> {
                put("id", bookmark.id)
                put("evaluation_id", bookmark.evaluationId)
                put("page_number", bookmark.pageNumber)
                put("aspect_category", null)
                put("mark_type", "BOOKMARK")
                put("start_x", bookmark.coordinates.startX)
                put("start_y", bookmark.coordinates.startY)
                put("end_x", bookmark.coordinates.endX)
                put("end_y", bookmark.coordinates.endY)
                put("is_bookmark", true)
                put("created_by", bookmark.createdBy)
                put("note", bookmark.note)
            }
            // select() makes the insert return the stored row; first() throws if nothing comes
            // back, and that is reported as a failure.
            val result =
                    supabaseClient
                            .from(TABLE_ANNOTATIONS)
                            .insert(insertData) { select() }
                            .decodeList<AnnotationDto>()
                            .first()
                            .toDomain()
            // ✅ Invalidate caches affected by bookmark changes
            CacheManager.invalidate("reading:bookmark:${bookmark.evaluationId}")
            // Caches are invalidated only after the insert succeeds; a failed save leaves them
            // untouched.
            invalidateAnnotationCache(bookmark.evaluationId)
            println("✅ ReadingGuidanceRepository: Bookmark saved")
            Result.success(result)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to save bookmark: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // ── Sessions ──────────────────────────────────────────────────────────────

    override suspend fun updateSession(
            sessionId: String,
            teacherNotes: String?,
            nextTarget: String?
    ): Result<ReadingGuidanceSession> {
        return try {
            println("🔄 ReadingGuidanceRepository: Updating session $sessionId")
            // Only non-null arguments are written, so null leaves a column unchanged and cannot
            // clear it.
            val updates = mutableMapOf<String, Any?>()
            teacherNotes?.let { updates["teacher_notes"] = it }
            nextTarget?.let { updates["next_target"] = it }
            // first() throws when no row matches sessionId, which is returned as a failure.
            val updated =
                    supabaseClient
                            .from(TABLE_SESSIONS)
                            .update(updates) {
                                filter { eq("session_id", sessionId) }
                                select()
                            }
                            .decodeList<ReadingGuidanceSession>()
                            .first()
            // ✅ Invalidate session and student caches
            CacheManager.invalidate("reading:session:$sessionId")
            // The student id is read from the returned row, so callers need not supply it.
            invalidateStudentCache(updated.studentId)
            println("✅ ReadingGuidanceRepository: Session updated")
            Result.success(updated)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to update session: ${e.message}")
            Result.failure(e)
        }
    }

    companion object {
        private const val TABLE_SESSIONS = "reading_guidance_sessions"
        private const val TABLE_ANNOTATIONS = "quran_mark_annotations"
    }
}
