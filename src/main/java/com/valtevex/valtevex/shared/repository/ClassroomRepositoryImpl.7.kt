package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.WarningTrendPoint
import com.valtevex.valtevex.shared.model.WarningTrendPointDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.serialization.Serializable

class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(supabaseClient), ClassroomRepository {

    companion object {
        private const val TABLE_CLASSROOMS = "classrooms"
    }

    override suspend fun getWarningTrend(classroomId: String, months: Int): Result<List<WarningTrendPoint>> {
        // Property names are serialized as the JSON keys of the call, so they must stay identical
        // to the parameter names of get_classroom_warning_trend.
        @Serializable
        data class RpcParams(val p_classroom_id: String, val p_months: Int)

        // Network, server and decoding errors all end as Result.failure, so callers never receive
        // an exception from this call.
        return try {
            println("🌐 ClassroomRepository: Fetching warning trend for classroom: $classroomId, months: $months")

            // Call the PostgreSQL RPC function with the classroom and month count
            val params = RpcParams(p_classroom_id = classroomId, p_months = months)
            val rpcResult = supabaseClient.postgrest.rpc(
                function = "get_classroom_warning_trend",
                parameters = params
            )

            // Decode response - data is a JSON array
            val dtos = rpcResult.decodeAs<List<WarningTrendPointDto>>()

            /**
             * An empty array from the function still gives a successful, empty list, not a
             * failure.
             */
            val trendPoints = dtos.map { it.toDomain() }
            println("✅ ClassroomRepository: Got warning trend - ${trendPoints.size} months")

            Result.success(trendPoints)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to get warning trend: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun invalidateClassroomCache(classroomId: String) {
        val cacheKey = generateCacheKey("classroom", classroomId)
        invalidateCache(cacheKey)
        println("🗑️ ClassroomRepository: Invalidated cache for classroom: $classroomId")
    }

    override suspend fun invalidateClassroomsCache(teacherId: String) {
        // This prefix differs from the per-classroom "classroom" key, so each invalidation method
        // clears only its own kind of entry.
        val cacheKey = generateCacheKey("classrooms_with_team", teacherId)
        invalidateCache(cacheKey)
        println("🗑️ ClassroomRepository: Invalidated cache for teacher: $teacherId")
    }

    override suspend fun joinTeamDirectly(classroomId: String, groupId: String): Result<Unit> {
        return try {
            println("🌐 ClassroomRepository: Joining team directly - classroom: $classroomId, group: $groupId")

            // Update classroom with group_id
            supabaseClient.from(TABLE_CLASSROOMS)
                .update({
                    set("group_id", groupId)
                }) {
                    // Without this filter the update would set group_id on every row of the table.
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }

            println("✅ ClassroomRepository: Successfully joined team directly")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to join team directly: ${e.message}")
            Result.failure(e)
        }
    }
}
