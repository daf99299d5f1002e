package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.TrendLeaderboardResponse
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable

/**
 * Reads memorization data through Supabase Postgres RPC functions and returns every outcome as a
 * Result, except coroutine cancellation.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    override suspend fun getCompletedZiyadah(completedZiyadahId: String): Result<CompletedZiyadah> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun getCompletedZiyadahsByStudent(studentId: String): Result<List<CompletedZiyadah>> {
        return Result.success(emptyList())
    }

    override suspend fun getClassroomTrendLeaderboard(
        classroomId: String,
        year: Int,
        semester: Int?,
        limit: Int,
        offset: Int
    ): Result<TrendLeaderboardResponse> {
        /**
         * Parameters for the get_classroom_trend_leaderboard RPC function
         */
        @Serializable
        data class RpcParams(
            @kotlinx.serialization.SerialName("p_classroom_id")
            val classroomUuid: String,
            @kotlinx.serialization.SerialName("p_year")
            val yearParam: Int,
            @kotlinx.serialization.SerialName("p_semester")
            val semesterParam: Int? = null,  // Optional semester parameter
            @kotlinx.serialization.SerialName("p_limit")
            val limitCount: Int,
            @kotlinx.serialization.SerialName("p_offset")
            val offsetCount: Int = 0
        )

        // The SerialName values must match the RPC's argument names, because those names carry the
        // parameters to the function.
        return try {
            val params = RpcParams(
                classroomUuid = classroomId,
                yearParam = year,
                semesterParam = semester,
                limitCount = limit,
                offsetCount = offset
            )

            /**
             * A null semester means the whole year, e.g. "Year 2024"; with semester 2 it reads
             * "Semester 2 2024".
             */
            val periodDescription = if (semester != null) "Semester $semester $year" else "Year $year"
            println("📊 Repository: Getting trend leaderboard for $classroomId, $periodDescription, limit: $limit, offset: $offset")

            val response = supabaseClient.postgrest.rpc(
                function = "get_classroom_trend_leaderboard",
                parameters = params
            )

            val result = response.decodeAs<TrendLeaderboardResponse>()
            /**
             * The range is 1-based, e.g. offset 20 with 10 students gives "21-30 of N"; an empty
             * page gives "21-20".
             */
            println("✅ Repository: Loaded ${result.students.size} students for trend (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")

            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get trend leaderboard: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomTrendAnalysis(
        classroomId: String,
        year: Int,
        periodType: String,
        semester: Int
    ): Result<ClassroomTrendAnalysis> {
        /**
         * Parameters for the get_classroom_trend_analysis RPC function
         */
        @Serializable
        data class RpcParams(
            @kotlinx.serialization.SerialName("p_classroom_id")
            val p_classroom_id: String,
            @kotlinx.serialization.SerialName("p_year")
            val p_year: Int,
            @kotlinx.serialization.SerialName("p_period_type")
            val p_period_type: String,
            @kotlinx.serialization.SerialName("p_semester")
            val p_semester: Int
        )

        // Unlike the leaderboard, semester is not nullable here, so it is always sent to the
        // function.
        return try {
            val params = RpcParams(
                p_classroom_id = classroomId,
                p_year = year,
                p_period_type = periodType,
                p_semester = semester
            )

            println("📊 Repository: Getting classroom trend analysis for $classroomId, year: $year, type: $periodType, semester: $semester")

            val response = supabaseClient.postgrest.rpc(
                function = "get_classroom_trend_analysis",
                parameters = params
            )

            val trendAnalysis = response.decodeAs<ClassroomTrendAnalysis>()

            println("✅ Repository: Loaded classroom trend analysis")
            Result.success(trendAnalysis)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get classroom trend analysis: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getErrorCountForMemorization(memorizationId: String): Result<Int> {
        return try {
            println("🔍 MemorizationRepository: Getting error count for memorization $memorizationId")

            val result = getMemorization(memorizationId)

            // A failed lookup or a null count both report success with 0. Only exceptions thrown
            // out of getMemorization reach the catch below.
            val errorCount = result.getOrNull()?.errorCount ?: 0

            println("✅ MemorizationRepository: Found $errorCount errors")
            Result.success(errorCount)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get error count - ${e.message}")
            Result.failure(e)
        }
    }

}
