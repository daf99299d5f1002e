package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.CommonErrorAnalysis
import com.valtevex.valtevex.shared.model.ReadingCommonError
import com.valtevex.valtevex.shared.model.ReadingProgressSummary
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes

/**
 * Supabase-backed [ReadingGuidanceRepository]; query results are cached through [CacheManager].
 */
class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        /** Cache TTL for the progress trend. */
        private val CACHE_TTL = 60.minutes
    }

    // ========================================
    // GET COMMON ERROR ANALYSIS
    // ========================================

    override suspend fun getCommonErrorAnalysis(
        classroomId: String?,
        limit: Int
    ): Result<List<CommonErrorAnalysis>> {
        try {
            println("🔄 ReadingGuidanceRepository: Fetching common error analysis")

            // Check cache
            val cacheKey = "reading:errors:${classroomId ?: "all"}:$limit"
            val cached = CacheManager.get<List<CommonErrorAnalysis>>(cacheKey)
            // Only null counts as a miss. A cached empty list is returned as a success until its
            // TTL runs out.
            if (cached != null) {
                println("✅ ReadingGuidanceRepository: Using cached error analysis")
                return Result.success(cached)
            }

            val params = buildMap<String, Any> {
                // The map holds only non-null values, so a null classroom leaves the parameter out
                // instead of sending it as null.
                if (classroomId != null) put("p_classroom_id", classroomId)
                put("p_limit", limit)
            }
            val response = supabaseClient.postgrest.rpc("get_common_error_analysis", params)

            val errors: List<CommonErrorAnalysis> = response.decodeList<CommonErrorAnalysis>()

            // Cache result (15 minute TTL)
            CacheManager.put(cacheKey, errors, 15.minutes)

            println("✅ ReadingGuidanceRepository: Found ${errors.size} error patterns")
            return Result.success(errors)

        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of wrapped, so a cancelled coroutine stops rather
            // than getting back a Result.failure. On the JVM this is the same type coroutines use
            // for cancellation.
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get error analysis: ${e.message}")
            return Result.failure(e)
        }
    }

    // ========================================
    // GET COMMON ERRORS (DICTIONARY)
    // ========================================

    override suspend fun getCommonErrors(
        aspectCategory: AspectCategory?
    ): Result<List<ReadingCommonError>> {
        try {
            // Check cache
            val cacheKey = "reading:errors:${aspectCategory?.name ?: "all"}"
            val cached = CacheManager.get<List<ReadingCommonError>>(cacheKey)
            if (cached != null) {
                println("✅ ReadingGuidanceRepository: Using cached errors")
                return Result.success(cached)
            }

            println("🔄 ReadingGuidanceRepository: Fetching common errors")

            val response = supabaseClient.from("reading_common_errors")
                .select {
                    filter {
                        eq("is_active", true)
                        if (aspectCategory != null) {
                            // The column is compared with the lowercased enum name, while the
                            // cache key uses the name unchanged.
                            eq("aspect_category", aspectCategory.name.lowercase())
                        }
                    }
                    // Sorting by category and then by code gives a fixed order, so cached and
                    // fresh lists match.
                    order("aspect_category", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                    order("error_code", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                }

            val errors = response.decodeList<ReadingCommonError>()

            // Cache result (30 minute TTL)
            CacheManager.put(cacheKey, errors, 30.minutes)

            println("✅ ReadingGuidanceRepository: Found ${errors.size} errors")
            return Result.success(errors)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get errors: ${e.message}")
            return Result.failure(e)
        }
    }

    // ========================================
    // GET PROGRESS TREND (last 6 months)
    // ========================================

    override suspend fun getProgressTrend(
        studentId: String
    ): Result<List<ReadingProgressSummary>> {
        try {
            val cacheKey = "reading:trend:$studentId"
            val cached = CacheManager.get<List<ReadingProgressSummary>>(cacheKey)
            if (cached != null) {
                println("✅ ReadingGuidanceRepository: Using cached trend")
                return Result.success(cached)
            }

            println("🔄 ReadingGuidanceRepository: Fetching trend for $studentId")

            val response = supabaseClient.from("reading_progress_summary")
                .select {
                    filter { eq("student_id", studentId) }
                    // Rows are sorted newest first, by year and then by month, so the six rows are
                    // the six latest months. Fewer rows come back if the student has less history.
                    order("year", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                    order("month", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                    limit(6)
                }

            val trend = response.decodeList<ReadingProgressSummary>()
            // This uses the 60-minute CACHE_TTL, unlike the fixed 15 and 30 minutes used above.
            CacheManager.put(cacheKey, trend, CACHE_TTL)
            println("✅ ReadingGuidanceRepository: Trend found (${trend.size} months)")
            return Result.success(trend)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ReadingGuidanceRepository: Failed to get trend: ${e.message}")
            return Result.failure(e)
        }
    }
}
