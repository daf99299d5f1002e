package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AnnotationDto
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.util.concurrent.CancellationException

class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val photoRepository: StudentPhotoRepository
) : MemorizationRepository {

    /**
     * Removes every annotation row for this memorization. A call that matches no rows still
     * returns success, because only a thrown error becomes a failure.
     */
    override suspend fun deleteAnnotationsForMemorization(memorizationId: String): Result<Unit> {
        return try {
            println("🗑️ MemorizationRepository: Deleting annotations for memorization $memorizationId")

            supabaseClient.from("quran_mark_annotations")
                .delete {
                    filter {
                        eq("memorization_id", memorizationId)
                    }
                }

            println("✅ MemorizationRepository: Deleted annotations successfully")
            Result.success(Unit)

        } catch (e: CancellationException) {
            // java.util.concurrent.CancellationException is itself an Exception, so this catch
            // must come before the general one. Otherwise a coroutine cancellation would be
            // swallowed into Result.failure.
            throw e  // Re-throw cancellation
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to delete annotations - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun deleteCompletedZiyadah(completedZiyadahId: String): Result<Unit> {
        return Result.failure(Exception("Not implemented yet"))
    }

// ========================================================================================
// MEMORIZATIONS CRUD
// ========================================================================================

override suspend fun deleteMemorization(memorizationId: String): Result<Unit> {
        return try {
            println("🔄 Deleting memorization with ID: $memorizationId")

            // 1. Delete photos from storage first; a failure here is only logged
            val photoDeleteResult = photoRepository.deletePhotosByMemorization(memorizationId)
            if (photoDeleteResult.isSuccess) {
                println("✅ Deleted photos from storage")
            }
            // exceptionOrNull is non-null exactly when isSuccess is false, so exactly one of the
            // two messages prints. The database delete below runs either way.
            photoDeleteResult.exceptionOrNull()?.let { error ->
                println("⚠️ Failed to delete photos from storage: ${error.message}")
            }

            // 2. Delete from database
            supabaseClient.from("memorizations")
                .delete {
                    filter {
                        eq("memorization_id", memorizationId)
                    }
                }

            println("✅ Successfully deleted memorization: $memorizationId")
            Result.success(Unit)

        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to delete memorization - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAnnotationsForMemorization(memorizationId: String): Result<List<QuranMarkAnnotation>> {
        return try {
            println("🔄 MemorizationRepository: Fetching annotations for memorization $memorizationId")

            val response = supabaseClient.from("quran_mark_annotations")
                .select {
                    filter {
                        eq("memorization_id", memorizationId)
                    }
                }

            // If any row fails to decode, the whole call goes to the failure branch and no partial
            // list is returned.
            val annotations = response.decodeList<AnnotationDto>().map { it.toDomain() }
            println("✅ MemorizationRepository: Loaded ${annotations.size} annotations")

            Result.success(annotations)

        } catch (e: CancellationException) {
            // This must stay ahead of the Exception catch for the same reason as in
            // deleteAnnotationsForMemorization.
            throw e  // Re-throw cancellation
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get annotations - ${e.message}")
            Result.failure(e)
        }
    }
}
