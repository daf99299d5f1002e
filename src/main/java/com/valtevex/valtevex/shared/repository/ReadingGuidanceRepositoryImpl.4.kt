package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AnnotationDto
import com.valtevex.valtevex.shared.model.AspectErrorDetail
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        private val CACHE_TTL = Duration.ZERO
    }

    // ============ ANNOTATIONS (QuranMark) ============

    override suspend fun getAnnotationsByEvaluation(evaluationId: String): Result<List<QuranMarkAnnotation>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching annotations for evaluation $evaluationId")

            val cacheKey = "reading:annotations:$evaluationId"
            // The cache is written below but not read here, so every call fetches fresh data
            println("⚠️ SKIPPING CACHE - Force refresh after RPC update")

            // Coroutine cancellation is rethrown below instead of becoming Result.failure, so a
            // cancelled caller stops rather than seeing an ordinary error.
            val result = supabaseClient.postgrest
                .rpc("get_annotations_by_evaluation", mapOf("p_evaluation_id" to evaluationId))
                .decodeList<AnnotationDto>()

            // Debug: Log first annotation to see what we got
            if (result.isNotEmpty()) {
                // first() throws on an empty list, which is why this logging sits behind the
                // isNotEmpty check.
                val first = result.first()
                println("🔍 First annotation DTO:")
                println("   - id: ${first.id}")
                println("   - aspect_category: ${first.aspect_category}")
                println("   - error_detail_id: ${first.error_detail_id}")
                println("   - custom_note: ${first.custom_note}")
            }

            val domainResult = result.map { it.toDomain() }

            // Debug: Log domain annotation
            if (domainResult.isNotEmpty()) {
                val first = domainResult.first()
                println("🔍 First annotation domain:")
                println("   - id: ${first.id}")
                println("   - aspectCategory: ${first.aspectCategory}")
                println("   - errorDetailId: ${first.errorDetailId}")
                println("   - customNote: ${first.customNote}")
            }

            CacheManager.put(cacheKey, domainResult, CACHE_TTL)

            println("✅ ReadingGuidanceRepository: Found ${domainResult.size} annotations")
            Result.success(domainResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get annotations: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAnnotationsByPage(
        evaluationId: String,
        pageNumber: Int
    ): Result<List<QuranMarkAnnotation>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching annotations for page $pageNumber")

            // The evaluation id is part of the key, so the same page under two evaluations is
            // cached separately, e.g. "reading:annotations:abc:page:3".
            val cacheKey = "reading:annotations:$evaluationId:page:$pageNumber"
            // let is inline, so the return inside it leaves the whole function and skips the RPC
            // on a cache hit.
            CacheManager.get<List<QuranMarkAnnotation>>(cacheKey)?.let { annotations ->
                println("✅ ReadingGuidanceRepository: Using cached page annotations (${annotations.size} marks)")
                return Result.success(annotations)
            }

            val result = supabaseClient.postgrest
                .rpc(
                    "get_annotations_by_page",
                    mapOf(
                        "p_evaluation_id" to evaluationId,
                        "p_page_number" to pageNumber
                    )
                )
                .decodeList<AnnotationDto>()

            val domainResult = result.map { it.toDomain() }

            // Only successful fetches are cached; a failed RPC reaches the catch before this line,
            // so errors are never stored.
            CacheManager.put(cacheKey, domainResult, CACHE_TTL)

            println("✅ ReadingGuidanceRepository: Found ${domainResult.size} annotations for page $pageNumber")
            Result.success(domainResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get page annotations: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAspectErrorDetails(
        classroomId: String,
        aspectCategory: String,
        year: Int?,
        month: Int?
    ): Result<List<AspectErrorDetail>> {
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching error details for aspect $aspectCategory")

            // put with a null Int writes an explicit JSON null, so a missing year or month is
            // still sent as a parameter rather than left out.
            val params = buildJsonObject {
                put("p_classroom_id", classroomId)
                put("p_aspect_category", aspectCategory)
                put("p_year", year)
                put("p_month", month)
            }

            println("🔍 ReadingGuidanceRepository: Calling RPC with params: $params")

            val response = supabaseClient.postgrest
                .rpc("get_aspect_error_details", params)

            // Only the first 500 characters are logged, to keep large responses from flooding the
            // log.
            println("🔍 ReadingGuidanceRepository: Raw response: ${response.data.take(500)}")

            // The response is a JSON string, need to decode it
            val jsonArray = Json.parseToJsonElement(response.data)
            // Extra fields in the response are ignored, but a missing required field still throws
            // and is returned as a failure.
            val result = Json { ignoreUnknownKeys = true }.decodeFromJsonElement<List<AspectErrorDetail>>(jsonArray)

            println("✅ ReadingGuidanceRepository: Got ${result.size} error details")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get error details: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
