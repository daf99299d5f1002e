package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import io.github.jan.supabase.SupabaseClient
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val photoRepository: StudentPhotoRepository
) : ReadingGuidanceRepository {

    companion object {
        private const val TABLE_SESSIONS = "reading_guidance_sessions"
        private const val TABLE_ASPECT_SCORES = "reading_aspect_scores"
        private const val TABLE_ANNOTATIONS = "quran_mark_annotations"
        private const val TABLE_PROGRESS = "reading_progress_summary"
        private const val TABLE_COMMON_ERRORS = "reading_common_errors"
        /**
         * Cached reads stay valid up to five minutes unless invalidated first.
         */
        private val CACHE_TTL = 5.toDuration(DurationUnit.MINUTES)
    }

    /**
     * Clears every cached session, progress, trend and history entry keyed under this student, so
     * the next read refetches rather than waiting out CACHE_TTL.
     */
    private fun invalidateStudentCache(studentId: String) {
        CacheManager.invalidateByPrefix("reading:sessions:$studentId")
        CacheManager.invalidateByPrefix("reading:progress:$studentId")
        CacheManager.invalidateByPrefix("reading:trend:$studentId")
        CacheManager.invalidateByPrefix("reading:history:$studentId")
    }

    /**
     * Annotation entries are keyed by evaluation rather than student, so they are cleared
     * separately.
     */
    private fun invalidateAnnotationCache(evaluationId: String) {
        CacheManager.invalidateByPrefix("reading:annotations:$evaluationId")
    }
}
