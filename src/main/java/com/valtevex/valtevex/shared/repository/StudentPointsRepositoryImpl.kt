/*
 * Fetches a student's points, attendance streak, memorization trend and recent activities by
 * calling Supabase Postgres functions through the postgrest plugin, one remote call per method.
 * Each method builds the function's arguments, either as a local serializable class whose
 * SerialName values give the p_ argument names or as a one-entry map, then decodes the reply into
 * a shared model type. Replies are decoded either with decodeAs or by reading the raw JSON text
 * and parsing it with the lenient json field. The methods keep no mutable state of their own and
 * need no call order; errors are logged to stdout and wrapped in Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AttendanceStreakData
import com.valtevex.valtevex.shared.model.MonthTrendData
import com.valtevex.valtevex.shared.model.MurojaahPointsStats
import com.valtevex.valtevex.shared.model.StudentActivity
import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsToday
import com.valtevex.valtevex.shared.model.StudentPointsWeek
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.shared.model.ZiyadahPointsStats

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

import java.util.concurrent.CancellationException

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Implementation of StudentPointsRepository using Supabase
 *
 * The attendance streak and the monthly points fall back to empty values on errors,
 * so that non-critical data does not block the UI. The other queries return a failure.
 */
class StudentPointsRepositoryImpl(
    private val supabase: SupabaseClient
) : StudentPointsRepository {

    /**
     * Skips fields in the returned JSON that the model classes do not declare, so extra keys in a
     * function's output don't break decoding; only the methods that parse the raw data string use
     * it, decodeAs does not.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun getStudentPointsMonth(studentId: String, year: Int?, month: Int?): Result<StudentPointsMonthV2> {
        // Declared inside the method so each RPC has its own argument shape; the SerialName values
        // must match the SQL function's parameter names, since the arguments are sent by name.
        @Serializable
        data class RpcParams(
            @SerialName("p_student_id") val studentId: String,
            @SerialName("p_year") val year: Int?,
            @SerialName("p_month") val month: Int?
        )
        // year and month may be null; they are passed on as given, and only the fallback below
        // substitutes its own values for them.
        return try {
            val params = RpcParams(studentId = studentId, year = year, month = month)
            /**
             * decodeAs parses the reply straight into StudentPointsMonthV2; a reply that doesn't
             * fit the model throws and lands in the generic catch.
             */
            supabase.postgrest.rpc(
                function = "get_student_points_month_v2",
                parameters = params
            ).decodeAs<StudentPointsMonthV2>()
                .let { Result.success(it) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch so a cancelled coroutine stops
            // instead of being turned into a result; on the JVM the coroutine
            // CancellationException is this same java.util.concurrent type.
            throw e
        } catch (e: Exception) {
            // Any other error, network or decoding, ends up here. With year = null and month =
            // null the fallback reports year 2025, month 1; with year = 2024 and month = 3 it
            // reports 2024 and 3, so the caller still sees the period it asked for, with every
            // page count and point total at zero.
            println("❌ StudentPointsRepository: Failed to get month's points - ${e.message}")
            e.printStackTrace()
            // Return empty month points instead of failing
            Result.success(
                StudentPointsMonthV2(
                    year = year ?: 2025,
                    month = month ?: 1,
                    totalPoints = 0f,
                    basePoints = 0f,
                    ziyadah = ZiyadahPointsStats(pages = 0, points = 0f),
                    murojaah = MurojaahPointsStats(pages = 0, juz = 0, points = 0f),
                    qualityMultiplier = 1.0,
                    balanceBonus = 0f,
                    balanceRatio = 0.0,
                    consistencyBonus = 0f,
                    activeWeeks = 0
                )
            )
        }
    }

    override suspend fun getStudentPointsSemester(studentId: String, year: Int, semester: Int): Result<StudentPointsSemester> {
        @Serializable
        data class RpcParams(
            @SerialName("p_student_id") val studentId: String,
            @SerialName("p_year") val year: Int,
            @SerialName("p_semester") val semester: Int
        )
        return try {
            val params = RpcParams(studentId = studentId, year = year, semester = semester)
            supabase.postgrest.rpc(
                function = "get_student_points_semester",
                parameters = params
            ).decodeAs<StudentPointsSemester>()
                .let { Result.success(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get semester points - ${e.message}")
            e.printStackTrace()
            // Unlike the month query, a semester error is handed back as Result.failure, so
            // callers must handle the failure branch.
            Result.failure(e)
        }
    }

    override suspend fun getStudentPointsToday(studentId: String): Result<StudentPointsToday> {
        return try {
            // The single argument is sent as a map rather than a serializable class; the raw JSON
            // text of the reply is read from data and parsed in the next step.
            val result = supabase.postgrest.rpc(
                function = "get_student_points_today",
                parameters = mapOf("p_student_id" to studentId)
            ).data
            // Unknown keys are skipped by the json field, but a field the model requires that is
            // absent still throws into the catch below.
            Result.success(json.decodeFromString<StudentPointsToday>(result))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get today's points - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentPointsWeek(studentId: String): Result<StudentPointsWeek> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_student_points_week",
                parameters = mapOf("p_student_id" to studentId)
            ).data
            // Same raw-text path as the daily query, decoded into StudentPointsWeek.
            Result.success(json.decodeFromString<StudentPointsWeek>(result))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get week's points - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getStudentPointsYear(studentId: String, year: Int): Result<StudentPointsYear> {
        @Serializable
        data class RpcParams(
            @SerialName("p_student_id") val studentId: String,
            @SerialName("p_year") val year: Int
        )
        return try {
            val params = RpcParams(studentId = studentId, year = year)
            /**
             * Decoded with decodeAs like the month query, but an error here propagates as
             * Result.failure rather than an empty year.
             */
            supabase.postgrest.rpc(
                function = "get_student_points_year",
                parameters = params
            ).decodeAs<StudentPointsYear>()
                .let { Result.success(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get yearly points - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getAttendanceStreak(studentId: String): Result<AttendanceStreakData> {
        // Because of the zero-streak fallback, a caller cannot tell a failed query from a student
        // whose streaks are both 0.
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_student_attendance_streak",
                parameters = mapOf("p_student_id" to studentId)
            ).data
            Result.success(json.decodeFromString<AttendanceStreakData>(result))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get attendance streak - ${e.message}")
            println("Note: This might be because the RPC function references 'attendances' table instead of 'member_attendances'")
            e.printStackTrace()
            // Return success with zero values to prevent crashes
            Result.success(AttendanceStreakData(currentStreak = 0, longestStreak = 0))
        }
    }

    override suspend fun getMemorizationTrend(studentId: String): Result<List<MonthTrendData>> {
        return try {
            val result = supabase.postgrest.rpc(
                function = "get_student_memorization_trend",
                parameters = mapOf("p_student_id" to studentId)
            ).data
            // The reply must be a JSON array; an empty array gives an empty list, which is still a
            // success.
            Result.success(json.decodeFromString<List<MonthTrendData>>(result))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get memorization trend - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getRecentActivities(studentId: String, limit: Int): Result<List<StudentActivity>> {
        @Serializable
        data class RpcParams(
            @SerialName("p_student_id") val studentId: String,
            @SerialName("p_limit") val limit: Int
        )
        return try {
            /**
             * limit is forwarded as p_limit with no range check here, so how zero or negative
             * values are handled is left to the SQL function.
             */
            val params = RpcParams(studentId = studentId, limit = limit)
            val result = supabase.postgrest.rpc(
                function = "get_student_recent_activities",
                parameters = params
            ).data
            /**
             * Parsed with the lenient json field; the list keeps whatever order the function
             * returns.
             */
            Result.success(json.decodeFromString<List<StudentActivity>>(result))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ StudentPointsRepository: Failed to get recent activities - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
