package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.MemorizationLog
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.serialization.Serializable

/**
 * Every method reports errors as Result.failure instead of throwing. The two RPC calls also
 * rethrow coroutine cancellation rather than wrapping it.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    /**
     * limit and offset are passed through unchanged for paging. For example, limit 10 with offset
     * 20 requests the third page of ten.
     */
    override suspend fun getGroupTopPerformersV2(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<List<GroupTopPerformer>> {
        // Arguments of the get_group_top_performers RPC
        @Serializable
        data class Params(
            val p_group_id: String?,
            val p_year: Int,
            val p_month: Int?,
            val p_limit: Int,
            val p_offset: Int
        )

        return try {
            println("🔄 Repository: Fetching top $limit performers (offset: $offset)...")

            /**
             * Params allows null group and month, but this method always sends values because its
             * own parameters are non-null.
             */
            val result = supabaseClient.postgrest.rpc(
                "get_group_top_performers",
                Params(groupId, year, month, limit, offset)
            )

            // ✅ Use result.decodeList<T>()
            val performers = result.decodeList<GroupTopPerformer>()

            println("✅ Repository: Loaded ${performers.size} top performers")
            Result.success(performers)

        } catch (e: kotlinx.coroutines.CancellationException) {
            // ✅ CRITICAL: Don't catch expected cancellations
            throw e // Let it cancel - this is normal!
        } catch (e: Exception) {
            println("❌ Repository: Failed to get top performers: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupTrendAnalysis(
        groupId: String,
        year: Int,
        periodType: String,
        semester: Int?
    ): Result<ClassroomTrendAnalysis> {
        // Arguments of the get_group_trend_analysis RPC
        @Serializable
        data class Params(
            val p_group_id: String?,
            val p_year: Int,
            val p_period_type: String,
            val p_semester: Int?
        )

        return try {
            println("🔄 Repository: Fetching group trend analysis (semester: $semester)...")

            /**
             * decodeAs expects one object, not a list. A response that doesn't decode becomes
             * Result.failure.
             */
            val result = supabaseClient.postgrest.rpc(
                "get_group_trend_analysis",
                Params(groupId, year, periodType, semester)
            )

            // ✅ Decode the single object response directly
            val analysis = result.decodeAs<ClassroomTrendAnalysis>()

            println("✅ Repository: Loaded group trend analysis")
            Result.success(analysis)

        } catch (e: kotlinx.coroutines.CancellationException) {
            // ✅ CRITICAL: Don't catch expected cancellations
            throw e // Let it cancel - this is normal!
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group trend analysis: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The list holds at most one item. An empty list is still a success when the student has no
     * page entry.
     */
    override suspend fun getLatestMemorizationByStudent(studentId: String): Result<List<Memorization>> = try {
        println("🔄 Fetching latest memorization for student: $studentId")

        // Get all memorizations for this student sorted by date descending, limit 1
        val result = supabaseClient.from("memorizations")
            .select {
                // Only student_id is filtered on the server. The entry check, newest-first
                // ordering and take(1) run in memory over the student's full history. Only the
                // exact lowercase "page" matches, so "PAGE" or "Page" rows are dropped.
                filter {
                    eq("student_id", studentId)
                }
            }
            .decodeList<MemorizationDto>()
            .filter { it.submission_entry == "PAGE".lowercase() }
            .sortedByDescending { it.created_at }
            .take(1)
            .map { it.toDomain() }

        println("✅ Found ${result.size} latest memorization(s)")
        result.forEach { memorization ->
            println("📋 Memorization: ${memorization.category?.name} - Juz ${memorization.field}, Page ${memorization.value}")
        }

        Result.success(result)
    } catch (e: Exception) {
        println("❌ MemorizationRepository: Failed to get memorizations by student - ${e.message}")
        Result.failure(e)
    }

    override suspend fun getMemorization(
        memorizationId: String
    ): Result<Memorization> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun getMemorizationLog(
        studentId: String,
        year: Int,
        month: Int
    ): Result<MemorizationLog?> {
        return Result.success(null)
    }

    override suspend fun getMemorizationLogsByStudent(
        studentId: String
    ): Result<List<MemorizationLog>> {
        return Result.success(emptyList())
    }
}
