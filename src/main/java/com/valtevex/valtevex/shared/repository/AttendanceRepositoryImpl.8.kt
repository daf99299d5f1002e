package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlin.reflect.typeOf

/**
 * Each method calls one Postgres function through Supabase RPC and returns every failure except
 * cancellation as Result.failure, so callers never see a thrown exception.
 */
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // ====================================
    // GROUP BREAKDOWN METHODS (RPC Functions)
    // ====================================

    override suspend fun getGroupMemberAttendanceBreakdownRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<GroupMemberAttendanceBreakdownRange> {
        // Property names must match the SQL function's parameter names exactly, because they
        // become the JSON keys of the RPC call.
        @Serializable
        data class RpcParams(
            val p_group_id: String,
            val p_academic_year: Int,
            val p_start_month: Int,
            val p_end_month: Int
        )

        // The month range is passed unchanged and never checked here, so any startMonth and
        // endMonth order goes to the server as given.
        return try {
            println("🔄 Repository: Getting group member attendance breakdown range for $year ($startMonth-$endMonth)...")

            val params = RpcParams(
                p_group_id = groupId,
                p_academic_year = year,
                p_start_month = startMonth,
                p_end_month = endMonth
            )

            val postgrest = supabaseClient.postgrest
            // Parameters are encoded with the Postgrest serializer, then re-read as a JSON object
            val result = postgrest.rpc(
                function = "get_group_member_attendance_breakdown_range",
                parameters = Json.decodeFromString<JsonElement>(
                    postgrest.serializer.encode(typeOf<RpcParams>(), params)
                ).jsonObject
            ) {
                // No additional configuration needed
            }

            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")

            /**
             * The default Json rejects unknown keys, so a new field in the function's result
             * throws here and becomes a failure.
             */
            val breakdown = Json.decodeFromString<GroupMemberAttendanceBreakdownRange>(jsonString)

            println("✅ Repository: Loaded breakdown - ${breakdown.sessionPatterns.size} sessions, ${breakdown.dayPatterns.size} days")

            Result.success(breakdown)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being wrapped as a failed
            // Result by the catch below.
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group member attendance breakdown range: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupMemberAttendanceLeaderboard(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceLeaderboard> {
        // Property names must match the SQL function's parameter names exactly.
        @Serializable
        data class RpcParams(
            val p_group_id: String,
            val p_academic_year: Int,
            val p_month: Int,
            val p_limit: Int,
            val p_offset: Int
        )

        // limit and offset are sent unchecked, so the server function decides what zero or
        // negative values mean.
        return try {
            println("🔄 Repository: Getting member attendance leaderboard (limit=$limit, offset=$offset)...")

            val params = RpcParams(
                p_group_id = groupId,
                p_academic_year = year,
                p_month = month,
                p_limit = limit,
                p_offset = offset
            )

            val postgrest = supabaseClient.postgrest
            // Parameters are encoded with the Postgrest serializer, then re-read as a JSON object
            val result = postgrest.rpc(
                function = "get_group_member_attendance_leaderboard",
                parameters = Json.decodeFromString<JsonElement>(
                    postgrest.serializer.encode(typeOf<RpcParams>(), params)
                ).jsonObject
            ) {
                // No additional configuration needed
            }

            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")

            val leaderboard = Json.decodeFromString<MemberAttendanceLeaderboard>(jsonString)

            println("✅ Repository: Loaded ${leaderboard.leaderboard.size} leaderboard entries (total: ${leaderboard.totalCount})")

            Result.success(leaderboard)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get member attendance leaderboard: ${e.message}")
            Result.failure(e)
        }
    }
}
