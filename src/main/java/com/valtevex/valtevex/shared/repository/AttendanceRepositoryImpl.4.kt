package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceLeaderboardResponse
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.Serializable

// Suspending lookups that call Postgres RPC functions for classroom attendance
// breakdowns and leaderboards, and decode their results into models.
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    // ==================== Class-level RPCs ====================

    /**
     * Get classroom attendance breakdown for a year and an optional month via RPC.
     */
    override suspend fun getClassroomAttendanceBreakdown(
        classroomId: String,
        year: Int,
        month: Int?
    ): Result<ClassroomAttendanceBreakdown> {
        // Property names are sent as the RPC argument names, so they must match the Postgres
        // function's parameters exactly, including the p_ prefix; renaming one breaks the call.
        @Serializable
        data class RpcParams(
            val p_classroom_id: String,
            val p_year: Int,
            val p_month: Int?
        )

        return try {
            val params = RpcParams(
                p_classroom_id = classroomId,
                p_year = year,
                p_month = month
            )

            println("📊 Repository: Getting classroom attendance breakdown for $classroomId, year: $year, month: $month")

            val response = supabaseClient.postgrest.rpc(
                "get_classroom_attendance_breakdown",
                params
            )

            /**
             * The response must decode as one ClassroomAttendanceBreakdown; a shape mismatch
             * throws and is returned as a failure.
             */
            val breakdown = response.decodeAs<ClassroomAttendanceBreakdown>()

            println("✅ Repository: Loaded classroom attendance breakdown")
            Result.success(breakdown)
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // Cancellation must propagate so the coroutine actually stops; the broad catch below
            // would otherwise turn it into an ordinary failure Result.
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom attendance breakdown: ${e.message}")
            e.printStackTrace()
            // Every non-cancellation error, network or decoding, becomes Result.failure, so
            // callers never see it thrown.
            Result.failure(e)
        }
    }

    /**
     * Get classroom attendance breakdown across a month range via RPC.
     */
    override suspend fun getClassroomAttendanceBreakdownRange(
        classroomId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<ClassroomAttendanceBreakdown> {
        // Names must match get_classroom_attendance_breakdown_range's parameters; startMonth and
        // endMonth are passed through unchecked.
        @Serializable
        data class RpcParams(
            val p_classroom_id: String,
            val p_year: Int,
            val p_start_month: Int,
            val p_end_month: Int
        )

        return try {
            val params = RpcParams(
                p_classroom_id = classroomId,
                p_year = year,
                p_start_month = startMonth,
                p_end_month = endMonth
            )

            println("📊 Repository: Getting classroom attendance breakdown range for $classroomId, year: $year, months: $startMonth-$endMonth")

            val response = supabaseClient.postgrest.rpc(
                "get_classroom_attendance_breakdown_range",
                params
            )

            val breakdown = response.decodeAs<ClassroomAttendanceBreakdown>()

            println("✅ Repository: Loaded classroom attendance breakdown range")
            Result.success(breakdown)
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom attendance breakdown range: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // ==================== Classroom Leaderboard ====================

    override suspend fun getClassroomAttendanceLeaderboard(
        classroomId: String,
        year: Int,
        month: Int?,
        limit: Int,
        offset: Int
    ): Result<AttendanceLeaderboardResponse> {
        // Names must match get_classroom_attendance_leaderboard's parameters; limit and offset are
        // passed through unchecked for paging.
        @Serializable
        data class RpcParams(
            val p_classroom_id: String,
            val p_year: Int,
            val p_month: Int?,
            val p_limit: Int,
            val p_offset: Int
        )

        return try {
            val params = RpcParams(
                p_classroom_id = classroomId,
                p_year = year,
                p_month = month,
                p_limit = limit,
                p_offset = offset
            )

            println("📊 Repository: Getting attendance leaderboard for $classroomId, year: $year, month: $month, limit: $limit, offset: $offset")

            val response = supabaseClient.postgrest.rpc(
                "get_classroom_attendance_leaderboard",
                params
            )

            val result = response.decodeAs<AttendanceLeaderboardResponse>()
            /**
             * Range is 1-based and uses the offset the server returned: offset 20, 10 students,
             * total 57 logs "21-30 of 57"; an empty page at offset 20 logs "21-20".
             */
            println("✅ Repository: Loaded ${result.students.size} students (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")
            Result.success(result)
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get attendance leaderboard: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
