package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.UpdateMemorizationRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    /**
     * Inserts every annotation in one request tied to memorizationId. A blank evaluationId is
     * stored as null rather than as an empty string.
     */
    override suspend fun saveAnnotationsForMemorization(
        memorizationId: String,
        annotations: List<QuranMarkAnnotation>
    ): Result<List<QuranMarkAnnotation>> {
        return try {
            // An empty list succeeds without contacting the database.
            if (annotations.isEmpty()) {
                println("📝 MemorizationRepository: No annotations to save for memorization $memorizationId")
                return Result.success(emptyList())
            }

            println("📝 MemorizationRepository: Saving ${annotations.size} annotations for memorization $memorizationId")

            // Convert annotations to individual insert DTOs (one record per annotation)
            val annotationInserts = annotations.map { annotation ->
                AnnotationInsertDto(
                    id = annotation.id,
                    evaluationId = if (annotation.evaluationId.isBlank()) null else annotation.evaluationId,
                    pageNumber = annotation.pageNumber,
                    aspectCategory = annotation.aspectCategory?.name,
                    markType = annotation.markType.name,
                    startX = annotation.coordinates.startX,
                    startY = annotation.coordinates.startY,
                    endX = annotation.coordinates.endX.toDouble(),
                    endY = annotation.coordinates.endY.toDouble(),
                    points = annotation.coordinates.points,
                    isBookmark = annotation.isBookmark,
                    bookmarkType = annotation.bookmarkType?.name?.lowercase(),
                    bookmarkLabel = annotation.bookmarkLabel,
                    errorDetailId = annotation.errorDetailId,
                    customNote = annotation.customNote,
                    memorizationId = memorizationId,
                    createdBy = annotation.createdBy,
                    note = annotation.note
                )
            }

            // Insert all annotations at once
            supabaseClient.from("quran_mark_annotations").insert(annotationInserts)

            println("✅ MemorizationRepository: Saved ${annotations.size} annotations successfully")
            // The result is the caller's input list, not rows read back from the insert.
            Result.success(annotations)

        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops, instead of the catch
            // below reporting it as a failed save.
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to save annotations - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun updateMemorization(
        memorizationId: String,
        request: UpdateMemorizationRequest
    ): Result<Memorization> {
        // TODO: Implement update memorization logic
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Check if a page is within the specified range
     */
    private fun isInRange(
        juz: Int,
        pageNumber: Int,
        startJuz: Int,
        startPageNumber: Int,
        endJuz: Int,
        endPageNumber: Int
    ): Boolean {
        // Within one juz both page bounds apply, so juz 5 pages 10..20 rejects page 21.
        if (startJuz == endJuz) {
            // Single Juz case
            return juz == startJuz && pageNumber in startPageNumber..endPageNumber
        }

        // Multiple Juz case
        return when {
            // Across several juz, the first juz is bounded only below and the last only above, and
            // every page of a juz between them matches. From juz 2 page 30 to juz 4 page 12, juz 3
            // page 50 is in range but juz 4 page 13 is not.
            juz == startJuz -> pageNumber >= startPageNumber
            juz == endJuz -> pageNumber <= endPageNumber
            juz in (startJuz + 1) until endJuz -> true
            else -> false
        }
    }
}
