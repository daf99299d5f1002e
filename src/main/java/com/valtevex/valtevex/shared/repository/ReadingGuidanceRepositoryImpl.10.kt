package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object

    // ============================================
    // ReadingGuidanceRepository Members
    // ============================================

    override suspend fun hasBookmark(evaluationId: String): Result<Boolean> {
        return try {
            // getOrNull turns a failed lookup into false rather than a failure.
            val bookmark = getBookmark(evaluationId).getOrNull()
            Result.success(bookmark != null)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun refreshReadingDataNow(): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Triggering manual data refresh...")

            val result = supabaseClient.postgrest.rpc("refresh_reading_data_now")
            val refreshResult = Json.decodeFromJsonElement(
                RefreshResult.serializer(),
                Json.parseToJsonElement(result.data))

            // The RPC can answer without error yet report success false. That case becomes a
            // failure carrying the server's message.
            if (refreshResult.success) {
                println("✅ ReadingGuidanceRepository: Data refreshed successfully")
                println("   - Duration: ${refreshResult.durationMs}ms")
                Result.success(Unit)
            } else {
                println("❌ ReadingGuidanceRepository: Refresh failed: ${refreshResult.message}")
                Result.failure(Exception(refreshResult.message))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of returning it as a failed
            // Result.
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to refresh data: ${e.message}")
            Result.failure(e)
        }
    }

    // ============================================
    // Annotation Management
    // ============================================

    override suspend fun saveAnnotations(
        evaluationId: String,
        annotations: List<QuranMarkAnnotation>
    ): Result<Unit> {
        return try {
            println("🔄 ReadingGuidanceRepository: Saving ${annotations.size} annotations for evaluation $evaluationId")

            // An empty list returns success without calling the server, so the annotation cache is
            // not invalidated.
            if (annotations.isEmpty()) {
                println("✅ ReadingGuidanceRepository: No annotations to save")
                return Result.success(Unit)
            }

            // Each annotation becomes one row keyed by column name. Enums are sent by their names,
            // and a null aspect category stays null.
            val params = annotations.map { annotation ->
                mapOf(
                    "id" to annotation.id,
                    "evaluation_id" to evaluationId,
                    "page_number" to annotation.pageNumber,
                    "aspect_category" to annotation.aspectCategory?.name,
                    "mark_type" to annotation.markType.name,
                    "start_x" to annotation.coordinates.startX,
                    "start_y" to annotation.coordinates.startY,
                    "end_x" to annotation.coordinates.endX,
                    "end_y" to annotation.coordinates.endY,
                    "points" to annotation.coordinates.points,
                    "is_bookmark" to annotation.isBookmark,
                    "created_at" to annotation.createdAt,
                    "created_by" to annotation.createdBy,
                    "note" to annotation.note
                )
            }

            val postgrest = supabaseClient.postgrest
            // The whole batch goes out as one RPC call under the single key "p_annotations".
            // Passing the full generic type lets the serializer handle the mixed value types in
            // each row.
            val rpcParams = postgrest.serializer.encode(
                typeOf<Map<String, List<Map<String, Any?>>>>(),
                mapOf("p_annotations" to params)
            )

            // The encoded string is parsed back into a JsonObject because the RPC takes its
            // parameters as a JSON object.
            postgrest.rpc(
                "save_annotations",
                Json.decodeFromString(JsonElement.serializer(), rpcParams).jsonObject
            )

            // Invalidate cache after save
            invalidateAnnotationCache(evaluationId)

            println("✅ ReadingGuidanceRepository: Saved ${annotations.size} annotations")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to save annotations: ${e.message}")
            Result.failure(e)
        }
    }

}
