package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.PointsTrendData
import com.valtevex.valtevex.shared.model.StudentMemorizationStats
import com.valtevex.valtevex.shared.model.StudentsNeedingAttention
import com.valtevex.valtevex.shared.model.TeamMemorizationStats
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.encode
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Reads memorization statistics through stored functions on the PostgREST API. Failures are
 * returned as Result.failure rather than thrown.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    override suspend fun getTeamMemorizationStats(
        groupId: String
    ): Result<TeamMemorizationStats> {
        return Result.failure(Exception("Not implemented yet"))
    }

    /**
     * Null year and month are still passed to the stored function, which decides how to treat a
     * missing period.
     */
    override suspend fun getTeamStudentsStats(
        groupId: String,
        year: Int?,
        month: Int?
    ): Result<List<StudentMemorizationStats>> {
        // Parameters of the stored function, serialized by name
        @Serializable
        data class RpcParams(
            val groupId: String,
            val p_year: Int?,
            val p_month: Int?
        )

        return try {
            val rpcParams = RpcParams(
                groupId = groupId,
                p_year = year,
                p_month = month
            )
            val postgrest = supabaseClient.postgrest

            // Convert to JsonObject for RPC
            val jsonParams = Json.parseToJsonElement(
                postgrest.serializer.encode(rpcParams)
            ).jsonObject

            // Use PostgREST RPC with the stored function
            val result = postgrest.rpc(
                function = "get_team_memorization_stats",
                parameters = jsonParams
            ) {
                // These names must match the fields of StudentMemorizationStats, or decodeList
                // cannot map the rows.
                select(
                    Columns.list(
                        "student_id",
                        "student_name",
                        "total_sabq",
                        "total_sabqi",
                        "total_manzil",
                        "absent_days"
                    )
                )
            }

            /**
             * A team with no matching rows yields an empty list, not a failure.
             */
            val data: List<StudentMemorizationStats> = result.decodeList()

            Result.success(data)
        } catch (e: Exception) {
            // The error is logged here and then returned, so callers must check the Result to see
            // it.
            println("❌ Failed to get group students stats: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * periodType is sent verbatim. Only the stored function validates it.
     */
    override suspend fun getTeamPointsTrend(
        groupId: String,
        year: Int?,
        month: Int?,
        periodType: String
    ): Result<List<PointsTrendData>> {
        // Parameters of the stored function, serialized by name
        @Serializable
        data class RpcParams(
            val groupId: String,
            val p_year: Int?,
            val p_month: Int?,
            val p_period_type: String
        )

        return try {
            val rpcParams = RpcParams(
                groupId = groupId,
                p_year = year,
                p_month = month,
                p_period_type = periodType
            )
            val postgrest = supabaseClient.postgrest

            // Convert to JsonObject for RPC
            val jsonParams = Json.parseToJsonElement(
                postgrest.serializer.encode(rpcParams)
            ).jsonObject

            // Use PostgREST RPC with the stored function
            val result = postgrest.rpc(
                function = "get_team_points_trend",
                parameters = jsonParams
            ) {
                select(
                    Columns.list(
                        "points",
                        "surahs_completed",
                        "verses_recited"
                    )
                )
            }

            val data: List<PointsTrendData> = result.decodeList()

            Result.success(data)
        } catch (e: Exception) {
            println("❌ Failed to get group points trend: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentsNeedingAttention(
        classroomId: String,
        year: Int?,
        month: Int?
    ): Result<StudentsNeedingAttention> {
        // Parameters of the stored function, serialized by name
        @Serializable
        data class RpcParams(
            val groupId: String,
            val p_year: Int?,
            val p_month: Int?
        )

        return try {
            /**
             * The stored function's parameter is named groupId, so the classroom id is sent under
             * that key.
             */
            val rpcParams = RpcParams(
                groupId = classroomId,
                p_year = year,
                p_month = month
            )
            val postgrest = supabaseClient.postgrest

            // Convert to JsonObject for RPC
            val jsonParams = Json.parseToJsonElement(
                postgrest.serializer.encode(rpcParams)
            ).jsonObject

            // Use PostgREST RPC with the stored function
            val result = postgrest.rpc(
                function = "get_students_needing_attention",
                parameters = jsonParams
            ) {
                // This asks for a single object instead of an array. decodeAs below relies on that
                // shape, so removing it breaks decoding.
                single()
                select(
                    Columns.list(
                        "declining_students",
                        "zero_points_students",
                        "recent_absentees"
                    )
                )
            }

            val data: StudentsNeedingAttention = result.decodeAs()

            Result.success(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get students needing attention: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
