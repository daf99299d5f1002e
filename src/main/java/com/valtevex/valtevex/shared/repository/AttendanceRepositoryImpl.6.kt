package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardResponse
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable

// Loads attendance figures from Supabase RPC functions.
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient,
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // ============= ATTENDANCE RPC METHODS =============

    override suspend fun getClassroomAttendanceTrendLeaderboard(
        classroomId: String,
        year: Int,
        semester: Int?,
        limit: Int,
        offset: Int
    ): Result<AttendanceTrendLeaderboardResponse> {
        // Property names become the JSON argument names sent to the RPC, so renaming one changes
        // which function parameter it fills.
        @Serializable
        data class RpcParams(
            val classroomId: String,
            val year: Int,
            val semester: Int?,
            val limit: Int,
            val offset: Int
        )

        return try {
            val params = RpcParams(classroomId, year, semester, limit, offset)
            /**
             * A null semester is logged as a whole-year request.
             */
            val semesterText = if (semester != null) "Semester $semester" else "Year"
            println("📊 Repository: Getting attendance trend leaderboard for $classroomId, $semesterText $year, limit: $limit, offset: $offset")

            /**
             * A network error, an RPC error or a response that does not decode into the model
             * lands in the Exception catch below.
             */
            val result = supabaseClient.postgrest.rpc(
                "get_classroom_attendance_trend_leaderboard",
                params
            ).decodeAs<AttendanceTrendLeaderboardResponse>()

            /**
             * Shows a 1-based range, e.g. offset 20 with 10 students of 57 prints "21-30 of 57".
             * An empty page prints an end below its start.
             */
            println("✅ Repository: Loaded ${result.students.size} students for attendance trend (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")
            Result.success(result)
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate rather than become a Result.failure, so this
            // catch has to stay ahead of the general Exception catch.
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get attendance trend leaderboard: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getGroupAttendanceBreakdown(
        groupId: String,
        year: Int,
        month: Int?
    ): Result<ClassroomAttendanceBreakdown> {
        // A null month is still passed to the RPC as an argument.
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int,
            val month: Int?
        )

        return try {
            val params = RpcParams(groupId, year, month)
            println("📊 Repository: Getting group attendance breakdown for $groupId, year: $year, month: $month")

            val result = supabaseClient.postgrest.rpc(
                "get_group_attendance_breakdown",
                params
            ).decodeAs<ClassroomAttendanceBreakdown>()

            println("✅ Repository: Loaded group attendance breakdown")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get group attendance breakdown: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getGroupAttendanceClassroomsSummaryRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<GroupClassroomAttendanceSummary>> {
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int,
            val startMonth: Int,
            val endMonth: Int
        )

        return try {
            val params = RpcParams(groupId, year, startMonth, endMonth)
            println("🔄 Repository: Getting group attendance classrooms summary for range $startMonth-$endMonth...")

            val result = supabaseClient.postgrest.rpc(
                "get_group_attendance_classrooms_summary_range",
                params
            ).decodeAs<List<GroupClassroomAttendanceSummary>>()

            println("✅ Repository: Loaded ${result.size} classrooms for attendance range")
            Result.success(result)
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in the leaderboard method.
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get attendance classrooms summary range: ${e.message}")
            Result.failure(e)
        }
    }

}
