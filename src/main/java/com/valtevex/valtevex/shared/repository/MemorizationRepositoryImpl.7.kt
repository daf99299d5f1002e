package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupPointsAggregate
import com.valtevex.valtevex.shared.model.GroupQualityOverview
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable

/**
 * Calls Supabase remote procedures and reports errors as Result.failure instead of throwing them
 * to callers.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    override suspend fun getGroupClassroomsSummaryRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<GroupClassroomSummary>> {
        // Arguments of the get_group_classrooms_summary_range remote procedure
        @Serializable
        data class Params(
            val groupId: String,
            val year: Int,
            val startMonth: Int,
            val endMonth: Int
        )

        return try {
            println("🔄 Repository: Fetching classrooms summary for range $startMonth-$endMonth...")
            
            /**
             * Property names become the serialized argument keys, so renaming one changes what the
             * procedure receives.
             */
            val params = Params(groupId, year, startMonth, endMonth)
            /**
             * The procedure's response is decoded as a JSON array, so a range with no classrooms
             * gives a successful empty list.
             */
            val response = supabaseClient.postgrest.rpc(
                "get_group_classrooms_summary_range",
                params
            ).decodeList<GroupClassroomSummary>()
            
            println("✅ Repository: Loaded ${response.size} classrooms for range")
            
            Result.success(response)
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation still reaches the caller instead of becoming
            // a failed Result.
            if (e is CancellationException) throw e
            println("❌ Repository: Failed to get classrooms summary range: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupPointsAggregate(
        groupId: String,
        year: Int?,
        month: Int?
    ): Result<GroupPointsAggregate> {
        // Arguments of the get_group_points_aggregate remote procedure
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int?,
            val month: Int?
        )

        return try {
            val r = supabaseClient.postgrest.rpc(
                "get_group_points_aggregate",
                RpcParams(groupId, year, month)
            )
            /**
             * The response is decoded as one object, not a list; a shape mismatch surfaces as a
             * failed Result.
             */
            Result.success(r.decodeAs<GroupPointsAggregate>())
        } catch (e: Exception) {
            println("❌ Failed to get group points aggregate: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getGroupQualityOverview(
        groupId: String,
        year: Int?,
        month: Int?
    ): Result<GroupQualityOverview> {
        // Arguments of the get_group_quality_overview remote procedure
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int?,
            val month: Int?
        )

        return try {
            val r = supabaseClient.postgrest.rpc(
                "get_group_quality_overview",
                RpcParams(groupId, year, month)
            )
            /**
             * Decoded as a single object, like the points aggregate.
             */
            Result.success(r.decodeAs<GroupQualityOverview>())
        } catch (e: Exception) {
            println("❌ Failed to get group quality overview: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
