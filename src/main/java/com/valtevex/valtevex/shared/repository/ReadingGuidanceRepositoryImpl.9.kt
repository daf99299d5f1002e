package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.StudentReadingAnalytics
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Every method returns a Result: any failure other than coroutine cancellation is caught, logged
 * and returned as Result.failure instead of being thrown.
 */
class ReadingGuidanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ReadingGuidanceRepository {

    companion object {
        private const val TAG = "ReadingGuidanceRepository"
        private val CACHE_TTL = 0.seconds
    }

    // ==================== SESSIONS QUERY OPERATIONS ====================

    /**
     * Get all reading guidance sessions for a student with pagination
     * Returns sessions ordered by date descending
     * @param limit Number of sessions to fetch
     * @param offset Number of sessions to skip for pagination
     */
    override suspend fun getStudentSessions(
        studentId: String,
        year: Int?,
        month: Int?,
        offset: Int,
        limit: Int
    ): Result<List<ReadingGuidanceSession>> {
        // Offset and limit are part of the key, so first pages of different sizes never share an
        // entry. A null year or month becomes "all".
        val cacheKey = "reading:sessions:$studentId:${year ?: "all"}:${month ?: "all"}:$offset:$limit"

        return try {
            // Check cache only for first page
            if (offset == 0) {
                // Only the first page is read from the cache, and only the first page is stored
                // below, so later pages always hit the database.
                val cached = CacheManager.get<List<ReadingGuidanceSession>>(cacheKey)
                if (cached != null) {
                    println("✅ $TAG: Using cached sessions")
                    return Result.success(cached)
                }
            }

            println("🔄 $TAG: Fetching sessions for student $studentId (offset: $offset, limit: $limit)")

            // range() bounds are inclusive, so offset 20 and limit 10 give rows 20 through 29.
            val rangeEnd = offset + limit - 1

            val sessions = supabaseClient
                .from("reading_guidance_sessions")
                .select() {
                    filter {
                        eq("student_id", studentId)

                        // Add year filter if provided
                        if (year != null) {
                            eq("EXTRACT(YEAR FROM session_date)", year)
                        }

                        // Add month filter if provided
                        if (month != null) {
                            eq("EXTRACT(MONTH FROM session_date)", month)
                        }
                    }
                    order("session_date", Order.DESCENDING)
                    range(offset.toLong(), rangeEnd.toLong())
                }
                .decodeList<ReadingGuidanceSession>()

            if (offset == 0) {
                CacheManager.put(cacheKey, sessions, CACHE_TTL)
            }

            println("✅ $TAG: Found ${sessions.size} sessions")
            Result.success(sessions)

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being reported as a
            // failed Result.
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to get sessions: ${e.message}")
            Result.failure(e)
        }
    }
    /**
     * Get UNIFIED classroom reading analytics
     * Combines data from both reading guidance sessions AND memorizations
     * Optionally filter by year and month (null month = entire year)
     * Uses a PostgreSQL function for the aggregation
     */
    override suspend fun getUnifiedClassroomReadingAnalytics(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<ClassroomReadingAnalytics> {
        return try {
            println("🔄 $TAG: Fetching UNIFIED classroom analytics for $classroomId (year: $year, month: $month)")

            // String templates render a null year or month as "null", so filtered and unfiltered
            // requests get separate entries.
            val cacheKey = "reading:unified_analytics:$classroomId:$year:$month"
            val cached = CacheManager.get<ClassroomReadingAnalytics>(cacheKey)
            if (cached != null) {
                println("✅ $TAG: Using cached unified analytics")
                return Result.success(cached)
            }

            // Call the PostgreSQL function
            val result = supabaseClient.postgrest.rpc(
                function = "get_unified_classroom_reading_analytics",
                parameters = buildJsonObject {
                    put("p_classroom_id", classroomId)
                    // A null year or month is left out of the JSON object rather than sent as a
                    // JSON null.
                    if (year != null) put("p_year", year)
                    if (month != null) put("p_month", month)
                }
            ).decodeAs<ClassroomReadingAnalytics>()

            // Cache for 5 minutes
            CacheManager.put(cacheKey, result, 5.minutes)

            // The safe calls print "null" when dataSources is absent instead of throwing.
            println("✅ $TAG: Got unified analytics - ${result.totalErrors} total errors from ${result.dataSources?.liveSessionsCount} sessions + ${result.dataSources?.memorizationsWithErrorsCount} memorizations")
            Result.success(result)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to get unified analytics: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Get unified student reading analytics
     * Combines data from both reading guidance sessions AND memorizations
     */
    override suspend fun getUnifiedStudentReadingAnalytics(
        studentId: String,
        year: Int?,
        month: Int?
    ): Result<StudentReadingAnalytics> {
        return try {
            println("🔄 $TAG: Fetching unified student analytics for $studentId (year: $year, month: $month)")

            val cacheKey = "reading:unified:student:$studentId:$year:$month"
            val cached = CacheManager.get<StudentReadingAnalytics>(cacheKey)
            if (cached != null) {
                println("✅ $TAG: Using cached unified student analytics")
                return Result.success(cached)
            }

            // Call the PostgreSQL function
            val result = supabaseClient.postgrest.rpc(
                function = "get_unified_student_reading_analytics",
                parameters = buildJsonObject {
                    put("p_student_id", studentId)
                    if (year != null) put("p_year", year)
                    if (month != null) put("p_month", month)
                }
            ).decodeList<StudentReadingAnalytics>().first()

            // Cache for 5 minutes
            CacheManager.put(cacheKey, result, 5.minutes)

            // Reaching here means the function returned at least one row. An empty list makes
            // first() throw NoSuchElementException, which the catch below turns into a failure.
            println("✅ $TAG: Got unified student analytics for $studentId")
            Result.success(result)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ $TAG: Failed to get unified student analytics: ${e.message}")
            Result.failure(e)
        }
    }

}
