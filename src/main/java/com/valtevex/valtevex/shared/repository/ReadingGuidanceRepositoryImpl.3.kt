package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val photoRepository: StudentPhotoRepository  // For deleting photos
) : ReadingGuidanceRepository {

    companion object {
        private const val TABLE_SESSIONS = "reading_guidance_sessions"
        private const val TABLE_ANNOTATIONS = "quran_mark_annotations"

        /**
         * Keys are prefix plus ID, e.g. "reading:session:" + "s1" gives "reading:session:s1".
         */
        private const val CACHE_KEY_SESSION_PREFIX = "reading:session:"
        private const val CACHE_KEY_BOOKMARK_PREFIX = "reading:bookmark:"
    }

    override suspend fun deleteAnnotation(annotationId: String): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Deleting annotation $annotationId")

            supabaseClient.postgrest.rpc(
                function = "delete_annotation",
                parameters = mapOf("p_annotation_id" to annotationId)
            )

            println("✅ ReadingGuidanceRepository: Deleted annotation")

            Result.success(Unit)

        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into a failed
            // Result by the Exception catch below.
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to delete annotation: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun deleteBookmark(evaluationId: String): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Deleting bookmark for evaluation $evaluationId")

            // Both filters apply, so only this evaluation's bookmark rows are removed and its
            // other annotations stay.
            supabaseClient.from(TABLE_ANNOTATIONS).delete {
                filter {
                    eq("evaluation_id", evaluationId)
                    eq("is_bookmark", true)
                }
            }

            // Reached only when the delete did not throw, so a failed delete leaves both caches as
            // they were.
            CacheManager.invalidate("$CACHE_KEY_BOOKMARK_PREFIX$evaluationId")
            invalidateAnnotationCache(evaluationId)

            println("✅ ReadingGuidanceRepository: Bookmark deleted")

            Result.success(Unit)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to delete bookmark: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The session is read before deletion because its student ID cannot be looked up once the row
     * is gone; if that read fails, the student cache is simply not invalidated.
     */
    override suspend fun deleteSession(sessionId: String): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Deleting session $sessionId")

            // Get session to extract student ID
            val session = getSession(sessionId).getOrNull()

            // Delete photos from storage (if this fails, we continue with database deletion)
            val photoDeleteResult = photoRepository.deletePhotosBySession(sessionId)
            // A photo deletion failure is only logged; the database delete still runs.
            if (photoDeleteResult.isSuccess) {
                println("✅ Deleted photos from storage")
            } else {
                println("⚠️ Failed to delete photos from storage: ${photoDeleteResult.exceptionOrNull()?.message}")
                // Continue with database deletion even if photo deletion fails
            }

            // Delete session
            supabaseClient.from(TABLE_SESSIONS).delete {
                filter {
                    eq("session_id", sessionId)
                }
            }

            CacheManager.invalidate("$CACHE_KEY_SESSION_PREFIX$sessionId")
            session?.let { invalidateStudentCache(it.studentId) }

            println("✅ ReadingGuidanceRepository: Session deleted")

            Result.success(Unit)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to delete session: ${e.message}")
            Result.failure(e)
        }
    }

}
