package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.PointsTrendData
import com.valtevex.valtevex.shared.model.StudentMemorizationStats
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.serialization.Serializable
import java.util.concurrent.CancellationException

/**
 * Each query wraps its result in Result: failures come back as Result.failure, while coroutine
 * cancellation is rethrown.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    override suspend fun getClassroomStudentsStats(classroomId: String?, year: Int?, month: Int?): Result<List<StudentMemorizationStats>> {
        return try {
            // Arguments of the get_classroom_memorization_stats RPC
            @Serializable
            data class RpcParams(
                val classroomId: String?,
                val year: Int?,
                val month: Int?
            )

            val params = RpcParams(classroomId, year, month)
            val client = supabaseClient.postgrest

            val rpcResult = client.rpc(
                function = "get_classroom_memorization_stats",
                parameters = params
            )

            // Decode the data from the RPC result with explicit type token
            val stats = rpcResult.decodeAs<List<StudentMemorizationStats>>()

            Result.success(stats)
        } catch (e: CancellationException) {
            // Don't catch cancellation - let it propagate so coroutine can stop cleanly
            throw e
        } catch (e: Exception) {
            // Errors are only printed here; callers still get the exception through
            // Result.failure.
            println("\u274C Failed to get classroom students stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomStudentsStatsByPeriod(
        classroomId: String?,
        year: Int?,
        month: Int?,
        semester: Int?
    ): Result<List<StudentMemorizationStats>> {
        return try {
            // Arguments of the get_classroom_memorization_stats_by_period RPC
            @Serializable
            data class RpcParams(
                val classroomId: String?,
                val year: Int?,
                val month: Int?,
                val semester: Int?
            )

            // Property names are sent as the RPC argument names, so renaming a field in RpcParams
            // changes what the database function receives.
            val params = RpcParams(classroomId, year, month, semester)
            val client = supabaseClient.postgrest

            val rpcResult = client.rpc(
                function = "get_classroom_memorization_stats_by_period",
                parameters = params
            )

            // Decode the data from the RPC result with explicit type token
            val stats = rpcResult.decodeAs<List<StudentMemorizationStats>>()

            Result.success(stats)
        } catch (e: CancellationException) {
            // CancellationException extends Exception, so this catch must stay above the general
            // one; otherwise a cancelled call would come back as Result.failure instead of
            // stopping the coroutine.
            throw e
        } catch (e: Exception) {
            println("\u274C Failed to get classroom students stats by period: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomPointsTrend(
        classroomId: String?,
        year: Int?,
        month: Int?,
        periodType: String?
    ): Result<List<PointsTrendData>> {
        return try {
            // Arguments of the get_classroom_points_trend RPC
            @Serializable
            data class RpcParams(
                val classroomId: String?,
                val year: Int?,
                val month: Int?,
                val periodType: String?
            )

            val params = RpcParams(classroomId, year, month, periodType)
            val client = supabaseClient.postgrest

            val rpcResult = client.rpc(
                function = "get_classroom_points_trend",
                parameters = params
            )

            // A response whose shape does not match PointsTrendData makes the decode throw; the
            // general catch turns that into Result.failure.
            val trendData = rpcResult.decodeAs<List<PointsTrendData>>()

            Result.success(trendData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("\u274C Failed to get classroom points trend: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
