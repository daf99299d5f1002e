package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AnnotationDto
import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics
import com.valtevex.valtevex.shared.model.ClassroomReadingErrorSummary
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        private val CACHE_TTL: Duration = 5.minutes
    }

    override suspend fun getBookmark(evaluationId: String): Result<QuranMarkAnnotation?> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching bookmark for evaluation $evaluationId")
            
            val cacheKey = "reading:bookmark:$evaluationId"
            
            // Check cache first
            CacheManager.get<QuranMarkAnnotation>(cacheKey)?.let {
                println("✅ ReadingGuidanceRepository: Using cached bookmark")
                // This return exits getBookmark itself, not just the let block, so no query runs
                // on a cache hit.
                return Result.success(it)
            }

            val dto = supabaseClient
                .from("quran_mark_annotations")
                .select {
                    filter {
                        eq("evaluation_id", evaluationId)
                        eq("is_bookmark", true)
                    }
                }
                .decodeList<AnnotationDto>()
                .firstOrNull()

            val bookmark = dto?.toDomain()

            // Cache the result only when a bookmark was found
            bookmark?.let {
                // A miss is never cached, so a bookmark created later is picked up on the next
                // call rather than after the TTL expires.
                CacheManager.put(cacheKey, it, CACHE_TTL)
            }

            println("✅ ReadingGuidanceRepository: Bookmark ${if (bookmark != null) "found" else "not found"}")
            Result.success(bookmark)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get bookmark: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getClassroomReadingAnalytics(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<ClassroomReadingAnalytics> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching classroom analytics for $classroomId (year: $year, month: $month)")
            
            // A null year or month appears as "null" in the key, so an unfiltered request and a
            // filtered one are cached separately.
            val cacheKey = "reading:analytics:$classroomId:$year:$month"
            
            // Check cache first
            CacheManager.get<ClassroomReadingAnalytics>(cacheKey)?.let {
                println("✅ ReadingGuidanceRepository: Using cached analytics")
                return Result.success(it)
            }

            // The map's value type is non-null Any, so a null year or month is left out of the
            // parameters instead of being sent as null.
            val params = buildMap<String, Any> {
                put("p_classroom_id", classroomId)
                year?.let { put("p_year", it) }
                month?.let { put("p_month", it) }
            }

            val analytics = supabaseClient
                .postgrest
                .rpc("get_classroom_reading_analytics", params)
                .decodeAs<ClassroomReadingAnalytics>()

            // Cache the result
            CacheManager.put(
                cacheKey, 
                analytics, 
                10.minutes
            )

            println("✅ ReadingGuidanceRepository: Got analytics for $classroomId")
            Result.success(analytics)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get analytics: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getClassroomReadingErrorSummary(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<ClassroomReadingErrorSummary> {
        // Error summaries are not cached, so every call reaches the RPC.
        return try {
            println("🌐 ReadingGuidanceRepository: Fetching error summary for classroom $classroomId (year=$year, month=$month)")
            
            // Build RPC params with nullable values
            val params = buildJsonObject {
                put("p_classroom_id", classroomId)
                // A null Int is written as JsonNull, so all three keys are always sent, unlike the
                // map in getClassroomReadingAnalytics.
                put("p_year", year)
                put("p_month", month)
            }
            
            println("🔍 ReadingGuidanceRepository: Calling RPC with params: $params")

            val rpcResult = supabaseClient.postgrest.rpc(
                function = "get_classroom_reading_error_summary_v2",
                parameters = params
            )
            
            // Log the raw response data
            val responseData = rpcResult.data
            println("🔍 ReadingGuidanceRepository: Raw response data: ${responseData.take(500)}")
            
            // Parse the response and log its JSON element type
            val jsonElement = kotlinx.serialization.json.Json.parseToJsonElement(responseData)
            println("🔍 ReadingGuidanceRepository: JsonElement type: ${jsonElement::class.simpleName}")
            
            val summary = Json {
                // This lets the response carry fields that ClassroomReadingErrorSummary doesn't
                // declare.
                ignoreUnknownKeys = true
                isLenient = true
            }.decodeFromJsonElement(
                ClassroomReadingErrorSummary.serializer(),
                jsonElement
            )

            println("✅ ReadingGuidanceRepository: Error summary fetched successfully")
            println("   - Total sessions: ${summary.totalSessions}")
            println("   - Total errors: ${summary.totalErrors}")
            println("   - Aspects with errors: ${summary.aspectBreakdown.size}")
            println("   - Students needing attention: ${summary.studentsNeedingAttention.size}")

            Result.success(summary)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get error summary: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
