package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.MemberAttendanceHistory
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

// Attendance queries that call Postgrest RPC functions; parameters are encoded with the
// Postgrest serializer and the JSON result is decoded into the model types.
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {
    
    /**
     * Fetches one page of the group leaderboard for a month range of one year. Limit and offset
     * are passed through unchanged, and every error except cancellation comes back as
     * Result.failure.
     */
    override suspend fun getGroupMemberAttendanceLeaderboardRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceLeaderboard> {
        return try {
            val params = GetGroupMemberAttendanceLeaderboardRangeRpcParams(
                groupId,
                year,
                startMonth,
                endMonth,
                limit,
                offset
            )
            
            println("\uD83D\uDD04 Repository: Getting member attendance leaderboard range ($startMonth-$endMonth, limit=$limit, offset=$offset)...")
            
            // The serializer produces a JSON string, which is parsed back into a JsonObject
            // because rpc takes its parameters as an object. A params type that encodes to
            // anything else throws here and ends up as a failure result.
            val result = supabaseClient.postgrest.rpc(
                function = "get_group_member_attendance_leaderboard_range",
                parameters = Json.parseToJsonElement(
                    supabaseClient.postgrest.serializer.encode(typeOf<GetGroupMemberAttendanceLeaderboardRangeRpcParams>(), params)
                ).jsonObject
            ) {
                select()
            }
            
            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")
            
            // The default Json settings are used, so a response key the model does not declare
            // makes decoding throw, and the call returns a failure.
            val leaderboardRange = Json.decodeFromString<MemberAttendanceLeaderboard>(jsonString)
            
            println("✅ Repository: Loaded ${leaderboardRange.leaderboard.size} leaderboard entries (total: ${leaderboardRange.totalCount})")
            Result.success(leaderboardRange)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch. Without this, the Exception
            // branch would turn a cancelled coroutine into an ordinary failure result.
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get member attendance leaderboard range: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Loads the trend analysis for one year. periodType and semester reach the database function
     * as given, with no checks here.
     */
    override suspend fun getGroupMemberAttendanceTrendAnalysis(
        groupId: String,
        year: Int,
        periodType: String,
        semester: Int
    ): Result<GroupMemberAttendanceTrendAnalysis> {
        return try {
            val params = GetGroupMemberAttendanceTrendAnalysisRpcParams(
                groupId,
                year,
                periodType,
                semester
            )
            
            println("🔄 Repository: Getting group member attendance trend analysis for $year ($periodType, semester $semester)...")
            
            val result = supabaseClient.postgrest.rpc(
                function = "get_group_member_attendance_trend_analysis",
                parameters = Json.parseToJsonElement(
                    supabaseClient.postgrest.serializer.encode(typeOf<GetGroupMemberAttendanceTrendAnalysisRpcParams>(), params)
                ).jsonObject
            ) {
                select()
            }
            
            val jsonString = result.data
            // This logs the whole response body, which grows with the number of months returned.
            println("📥 Raw JSON: $jsonString")
            
            val trendAnalysis = Json.decodeFromString<GroupMemberAttendanceTrendAnalysis>(jsonString)
            
            println("✅ Repository: Loaded trend analysis - ${trendAnalysis.monthlyData.size} months, avg: ${trendAnalysis.aggregate.averageAttendanceRate}%")
            Result.success(trendAnalysis)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group member attendance trend analysis: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Fetches one page of a member's history within one group for a single month of the year.
     */
    override suspend fun getMemberAttendanceHistory(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceHistory> {
        return try {
            val params = GetMemberAttendanceHistoryRpcParams(
                memberId,
                groupId,
                year,
                month,
                limit,
                offset
            )
            
            println("🔄 Repository: Getting member attendance history (limit=$limit, offset=$offset)...")
            
            val result = supabaseClient.postgrest.rpc(
                function = "get_member_attendance_history",
                parameters = Json.parseToJsonElement(
                    supabaseClient.postgrest.serializer.encode(typeOf<GetMemberAttendanceHistoryRpcParams>(), params)
                ).jsonObject
            ) {
                select()
            }
            
            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")
            
            val history = Json.decodeFromString<MemberAttendanceHistory>(jsonString)
            
            println("✅ Repository: Loaded ${history.history.size} history entries (total: ${history.totalCount})")
            Result.success(history)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get member attendance history: ${e.message}")
            Result.failure(e)
        }
    }

}
