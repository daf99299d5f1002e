package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomBreakdown
import com.valtevex.valtevex.shared.model.ClassroomMemorizationStats
import com.valtevex.valtevex.shared.model.ClassroomPointsAggregate
import com.valtevex.valtevex.shared.model.PointsLeaderboardResponse
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable

/**
 * Reads classroom memorization data through Supabase RPC calls. Failures come back as
 * Result.failure instead of being thrown, except coroutine cancellation.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
) : MemorizationRepository {
    override suspend fun getClassroomBreakdown(
        classroomId: String,
        year: Int?,
        month: Int?,
    ): Result<ClassroomBreakdown> {
        // Property names here become the keys of the JSON sent to the database function, so
        // renaming one changes which argument it receives.
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_breakdown",
                parameters = RpcParams(
                    classroomId = classroomId,
                    year = year,
                    month = month
                )
            ).decodeAs<ClassroomBreakdown>()
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom breakdown: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomMemorizationStats(classroomId: String): Result<ClassroomMemorizationStats> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun getClassroomPointsAggregate(
        classroomId: String,
        year: Int?,
        month: Int?,
    ): Result<ClassroomPointsAggregate> {
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_points_aggregate",
                parameters = RpcParams(
                    classroomId = classroomId,
                    year = year,
                    month = month
                )
            ).decodeAs<ClassroomPointsAggregate>()
            
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom points aggregate: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomPointsLeaderboard(
        classroomId: String,
        year: Int,
        month: Int?,
        limit: Int,
        offset: Int,
    ): Result<PointsLeaderboardResponse> {
        // Unlike the other two queries, year is required here, while month may still be null.
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int,
            val month: Int?,
            val limit: Int,
            val offset: Int,
        )

        return try {
            val params = RpcParams(
                classroomId = classroomId,
                year = year,
                month = month,
                limit = limit,
                offset = offset
            )
            println("📊 Repository: Getting points leaderboard for $classroomId, year: $year, month: $month, limit: $limit, offset: $offset")
            
            val result = supabaseClient.postgrest.rpc(
                function = "get_classroom_points_leaderboard",
                parameters = params
            ).decodeAs<PointsLeaderboardResponse>()
            
            /**
             * The logged range is 1-based: offset 20 with 10 rows logs "21-30 of N". An empty page
             * logs an end lower than its start, such as "21-20".
             */
            println("✅ Repository: Loaded ${result.students.size} students (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")
            
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get points leaderboard: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
