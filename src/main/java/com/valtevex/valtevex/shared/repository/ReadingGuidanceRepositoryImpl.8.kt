package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.ReadingHistoryItem
import com.valtevex.valtevex.shared.model.ReadingProgressSummary
import com.valtevex.valtevex.shared.model.StudentReadingProgress
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.minutes

/**
 * Reads reading data through Supabase RPCs and caches each decoded result in CacheManager for five
 * minutes. Errors other than cancellation come back as Result.failure, never as exceptions.
 */
class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        private val CACHE_TTL = 5.minutes
    }

    override suspend fun getStudentProgress(
        studentId: String, year: Int, month: Int
    ): Result<ReadingProgressSummary> {
        return try {
            val cacheKey = "reading:progress:$studentId:$year:$month"
            // The same key is also used by getStudentReadingProgress, so a value of another type is skipped
            (CacheManager.get(cacheKey) as? ReadingProgressSummary)?.let { cached ->
                println("✅ ReadingGuidanceRepository: Using cached progress")
                // This return leaves getStudentProgress itself, not just the let block, so the RPC
                // is skipped.
                return Result.success(cached)
            }

            println("🔄 ReadingGuidanceRepository: Fetching progress for $studentId (RPC)")

            val result = supabaseClient.postgrest.rpc(
                "get_student_reading_progress",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_year", year)
                    put("p_month", month)
                }
            )

            val summary = result.decodeAs<ReadingProgressSummary>()
            // Only a successful decode is cached. A failed call leaves nothing behind, so the next
            // call retries.
            CacheManager.put(cacheKey, summary, CACHE_TTL)

            println("✅ ReadingGuidanceRepository: Progress found")
            Result.success(summary)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get progress: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentReadingHistory(
        studentId: String, limit: Int, offset: Int
    ): Result<List<ReadingHistoryItem>> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching reading history for $studentId")

            // Limit and offset are part of the key, so each page is cached apart. For example,
            // limit 20 with offset 40 never reuses the entry for offset 0.
            val cacheKey = "reading:history:$studentId:$limit:$offset"
            @Suppress("UNCHECKED_CAST")
            (CacheManager.get(cacheKey) as List<ReadingHistoryItem>?)?.let { cached ->
                println("✅ ReadingGuidanceRepository: Using cached history")
                return Result.success(cached)
            }

            val result = supabaseClient.postgrest.rpc(
                "get_student_reading_history",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_limit", limit)
                    put("p_offset", offset)
                }
            )

            val list = result.decodeList<ReadingHistoryItem>()
            CacheManager.put(cacheKey, list, 5.minutes)

            println("✅ ReadingGuidanceRepository: Found ${list.size} history items")
            Result.success(list)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get history: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentReadingProgress(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<StudentReadingProgress> {
        return try {
            println("🔄 ReadingGuidanceRepository: Fetching reading progress for $studentId (year: $year, month: $month)")

            // Cache check (5-minute TTL)
            val cacheKey = "reading:progress:$studentId:$year:$month"
            // The same key is also used by getStudentProgress, so a value of another type is skipped
            (CacheManager.get(cacheKey) as? StudentReadingProgress)?.let { cached ->
                println("✅ ReadingGuidanceRepository: Using cached progress")
                return Result.success(cached)
            }

            val params = buildMap<String, Any> {
                put("p_student_id", studentId)

                // A null year or month is left out of the params instead of being sent as null.
                // The cache key still holds the text "null", e.g. "reading:progress:s1:null:null".
                year?.let { put("p_year", it) }
                month?.let { put("p_month", it) }
            }

            val result = supabaseClient.postgrest
                .rpc("get_student_reading_progress", params)

            // first() throws NoSuchElementException when the RPC returns no rows; the catch below
            // turns that into Result.failure.
            val progress = result.decodeList<StudentReadingProgress>().first()
            CacheManager.put(cacheKey, progress, 5.minutes)

            println("✅ ReadingGuidanceRepository: Got progress for $studentId")
            Result.success(progress)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get progress: ${e.message}")
            Result.failure(e)
        }
    }

}
