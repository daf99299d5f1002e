package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.GroupAttendanceTopPerformer
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import com.valtevex.valtevex.shared.model.MonthlyAttendanceTrend
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

/**
 * Each method calls one database function over PostgREST and wraps the outcome in Result. Errors
 * become Result.failure, but coroutine cancellation is rethrown.
 */
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    override suspend fun getGroupMemberAttendanceAnalytics(
        groupId: String,
        year: Int,
        month: Int
    ): Result<GroupMemberAttendanceAnalytics> {
        return try {
            println("🔄 Repository: Getting group member attendance analytics for $year-$month...")
            // The JSON keys must match the database function's argument names, because PostgREST
            // binds arguments by name.
            val result = supabaseClient.postgrest.rpc("get_group_member_attendance_analytics", buildJsonObject {
                put("p_group_id", groupId)
                put("p_year", year)
                put("p_month", month)
            }).data.let { jsonString ->
                println("📥 Raw JSON: $jsonString")
                // The response is decoded as one JSON object, not a list. Malformed or mismatched
                // JSON throws and ends up as Result.failure.
                Json.decodeFromString<GroupMemberAttendanceAnalytics>(jsonString)
            }
            println("✅ Repository: Loaded analytics - ${result.totalMembers} members, ${result.averageAttendanceRate}% avg rate")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group member attendance analytics: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupAttendanceTopPerformersRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int
    ): Result<List<GroupAttendanceTopPerformer>> {
        return try {
            println("🔄 Repository: Getting group attendance top performers for range $startMonth-$endMonth (limit: $limit)...")
            // The month range and limit are passed through unchecked, so the database function
            // decides how reversed or out-of-range values behave.
            val result = supabaseClient.postgrest.rpc("get_group_attendance_top_performers_range", buildJsonObject {
                put("p_group_id", groupId)
                put("p_year", year)
                put("p_start_month", startMonth)
                put("p_end_month", endMonth)
                put("p_limit", limit)
            })
                .decodeList<GroupAttendanceTopPerformer>()

            // An empty result array still counts as success, with zero performers.
            println("✅ Repository: Loaded ${result.size} top performers for attendance range")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get attendance top performers range: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupAttendanceMonthlyTrend(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<MonthlyAttendanceTrend>> {
        return try {
            println("📈 Repository: Getting group monthly trend for $groupId, year: $year, months: $startMonth-$endMonth")
            val result = supabaseClient.postgrest.rpc("get_group_attendance_monthly_trend", buildJsonObject {
                put("p_group_id", groupId)
                put("p_year", year)
                put("p_start_month", startMonth)
                put("p_end_month", endMonth)
            })
                .decodeList<MonthlyAttendanceTrend>()

            println("✅ Repository: Loaded ${result.size} months of trend data")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get group monthly trend: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
