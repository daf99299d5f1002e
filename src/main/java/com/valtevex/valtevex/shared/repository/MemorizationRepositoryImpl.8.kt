package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable

/**
 * Parameter object for needing attention RPC.
 */
@Serializable
private data class NeedingAttentionParams(
    val p_group_id: String,
    val p_year: Int,
    val p_month: Int,
    val p_limit: Int
)

/**
 * Parameter object for top performers range RPC.
 */
@Serializable
private data class TopPerformersRangeParams(
    val p_group_id: String,
    val p_year: Int,
    val p_start_month: Int,
    val p_end_month: Int,
    val p_limit: Int,
    val p_offset: Int
)

/**
 * Parameter object for top performers RPC (year and month are optional).
 */
@Serializable
private data class TopPerformersRpcParams(
    val p_group_id: String,
    val p_year: Int?,
    val p_month: Int?,
    val p_limit: Int
)

/**
 * Implementation of MemorizationRepository using Supabase.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    override suspend fun getGroupStudentsNeedingAttention(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int
    ): Result<List<GroupStudentNeedingAttention>> {
        return try {
            println("🔄 Repository: Fetching students needing attention (limit: $limit)...")

            // The property names of the params classes become the JSON keys of the RPC body, so
            // they must match the SQL function's argument names exactly.
            val params = NeedingAttentionParams(
                p_group_id = groupId,
                p_year = year,
                p_month = month,
                p_limit = limit
            )

            // The empty lambda adds no extra request options; the function's arguments go only in
            // the params body.
            val result = supabaseClient.postgrest.rpc(
                "get_group_students_needing_attention",
                params
            ) { }

            // A response that does not decode into this model throws here and is returned as a
            // failed Result, not as an empty list.
            val students = result.decodeList<GroupStudentNeedingAttention>()
            println("✅ Repository: Loaded ${students.size} students needing attention")
            Result.success(students)
        } catch (e: CancellationException) {
            // This catch must stay above the Exception catch: CancellationException is itself an
            // Exception, so a later position would turn cancellation into a failed Result.
            throw e // Preserve coroutine cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get students needing attention: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupTopPerformers(
        groupId: String,
        year: Int?,
        month: Int?,
        limit: Int
    ): Result<List<GroupTopPerformer>> {
        return try {
            // Year and month may be null and are sent to the function as given; no defaults are
            // filled in here.
            val params = TopPerformersRpcParams(
                p_group_id = groupId,
                p_year = year,
                p_month = month,
                p_limit = limit
            )

            val result = supabaseClient.postgrest.rpc(
                "get_group_top_performers",
                params
            ) { }

            Result.success(result.decodeList<GroupTopPerformer>())
        } catch (e: Exception) {
            println("❌ Failed to get group top performers: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getGroupTopPerformersRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int,
        offset: Int
    ): Result<List<GroupTopPerformer>> {
        return try {
            println("🔄 Repository: Fetching top $limit performers for range $startMonth-$endMonth (offset: $offset)...")

            // Month range, limit and offset are passed through without any range checks, so
            // invalid values are left to the database function.
            val params = TopPerformersRangeParams(
                p_group_id = groupId,
                p_year = year,
                p_start_month = startMonth,
                p_end_month = endMonth,
                p_limit = limit,
                p_offset = offset
            )

            val result = supabaseClient.postgrest.rpc(
                "get_group_top_performers_range",
                params
            ) { }

            val performers = result.decodeList<GroupTopPerformer>()
            println("✅ Repository: Loaded ${performers.size} top performers for range")
            Result.success(performers)
        } catch (e: CancellationException) {
            throw e // Preserve coroutine cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get top performers range: ${e.message}")
            Result.failure(e)
        }
    }

}
