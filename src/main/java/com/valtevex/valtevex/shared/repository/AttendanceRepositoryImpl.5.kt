package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceTrendData
import com.valtevex.valtevex.shared.model.AttendanceTrendDataDto
import com.valtevex.valtevex.shared.model.ClassroomAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.model.StudentAttendanceStats
import com.valtevex.valtevex.shared.model.StudentAttendanceStatsDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.concurrent.CancellationException

class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {

    override suspend fun getClassroomAttendanceStatsByPeriod(
        classroomId: String,
        year: Int?,
        month: Int?,
        semester: Int?
    ): Result<List<StudentAttendanceStats>> {
        // The SerialName values must match the argument names of the database function, since
        // Postgrest passes the serialized fields as named RPC arguments.
        @Serializable
        data class RpcParams(
            @SerialName("p_classroom_id") val classroomId: String,
            @SerialName("p_year") val year: Int?,
            @SerialName("p_month") val month: Int?,
            @SerialName("p_semester") val semester: Int?
        )

        return try {
            // Build params object; the RPC call serializes it with the Postgrest serializer
            val params = RpcParams(
                classroomId = classroomId,
                year = year,
                month = month,
                semester = semester
            )

            // Direct RPC call using postgrest
            val rpcResult = supabaseClient.postgrest.rpc("get_classroom_attendance_stats_by_period", params).decodeList<StudentAttendanceStatsDto>()
            val stats = rpcResult.map { it.toDomain() }

            /**
             * An empty list from the RPC is still returned as success, not failure.
             */
            Result.success(stats)
        } catch (e: Exception) {
            println("❌ Failed to get classroom attendance stats by period: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomAttendanceTrend(
        classroomId: String,
        year: Int,
        month: Int?,
        periodType: String?
    ): Result<List<AttendanceTrendData>> {
        // Unlike the stats call, year is required here; only month and periodType may be null.
        @Serializable
        data class RpcParams(
            @SerialName("p_classroom_id") val classroomId: String,
            @SerialName("p_year") val year: Int,
            @SerialName("p_month") val month: Int?,
            @SerialName("p_period_type") val periodType: String?
        )

        return try {
            // Build params object
            val params = RpcParams(
                classroomId = classroomId,
                year = year,
                month = month,
                periodType = periodType
            )

            // Direct RPC call using postgrest
            val rpcResult = supabaseClient.postgrest.rpc("get_classroom_attendance_trend", params).decodeList<AttendanceTrendDataDto>()
            val trendData = rpcResult.map { it.toDomain() }

            Result.success(trendData)
        } catch (e: Exception) {
            println("❌ Failed to get classroom attendance trend: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getClassroomAttendanceTrendAnalysis(
        classroomId: String,
        year: Int,
        periodType: String,
        semester: Int
    ): Result<ClassroomAttendanceTrendAnalysis> {
        // All four arguments are non-null for this function, so every field is always sent with a
        // value.
        @Serializable
        data class RpcParams(
            @SerialName("p_classroom_id") val classroomId: String,
            @SerialName("p_year") val year: Int,
            @SerialName("p_period_type") val periodType: String,
            @SerialName("p_semester") val semester: Int
        )

        return try {
            val params = RpcParams(
                classroomId = classroomId,
                year = year,
                periodType = periodType,
                semester = semester
            )

            println("📊 Repository: Getting attendance trend analysis for $classroomId, year: $year, period: $periodType, semester: $semester")
            /**
             * decodeAs reads one object, so the function must return a single JSON object; a list
             * or an empty result fails decoding and ends in Result.failure.
             */
            val analysis = supabaseClient.postgrest.rpc("get_classroom_attendance_trend_analysis", params).decodeAs<ClassroomAttendanceTrendAnalysis>()
            println("✅ Repository: Loaded attendance trend with ${analysis.monthlyData.size} data points")
            Result.success(analysis)
        } catch (e: CancellationException) {
            // This catch must stay above the Exception catch: CancellationException is an
            // Exception subclass, so placed after it the cancellation would be turned into a
            // Result.failure.
            throw e // Re-throw cancellation to allow proper coroutine cancellation
        } catch (e: Exception) {
            println("❌ Failed to get attendance trend analysis: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
