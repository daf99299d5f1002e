package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.StudentMemorizationStats
import com.valtevex.valtevex.shared.model.TodaySubmissionsSummary
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Clock

class MemorizationRepositoryImpl(private val supabaseClient: SupabaseClient) : MemorizationRepository {

    companion object {
        private const val TABLE_NAME = "memorizations"
    }

    override suspend fun getTeamStudentsStatsByPeriod(
        groupId: String,
        year: Int?,
        month: Int?,
        semester: Int?
    ): Result<List<StudentMemorizationStats>> {
        // Property names must match the RPC's parameter names.
        @Serializable
        data class RpcParams(
            val p_team_id: String,
            val p_year: Int? = null,
            val p_month: Int? = null,
            val p_semester: Int? = null
        )

        return try {
            val rpcParams = RpcParams(
                p_team_id = groupId,
                p_year = year,
                p_month = month,
                p_semester = semester
            )

            // Memorization stats aggregated by the RPC
            val memResult = supabaseClient.postgrest
                .rpc("get_team_memorization_stats_by_period", rpcParams) {
                    // Selected columns must line up with the fields of StudentMemorizationStats
                    // for decoding to succeed.
                    select(Columns.list("student_id", "user_id", "student_name", "total_efficiency", "student_efficiency", "guardian_efficiency", "total_score", "base", "guardian", "tasmik", "new_memorization", "memorization", "review", "book"))
                }

            Result.success(memResult.decodeList<StudentMemorizationStats>())
        } catch (e: Exception) {
            println("❌ Failed to get group students stats by period: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getTodaySubmissionsSummary(classroomIds: List<String>): Result<TodaySubmissionsSummary> {
        @Serializable
        data class StudentIdDto(
            @SerialName("student_id") val studentId: String
        )

        return try {
            println("🔄 MemorizationRepository: Getting today's submissions summary for ${classroomIds.size} classrooms")

            /**
             * Returns an all-zero summary without querying when there are no classrooms, rather
             * than sending an empty isIn filter.
             */
            if (classroomIds.isEmpty()) {
                return Result.success(TodaySubmissionsSummary(0, 0, 0, 0))
            }

            // Get today's date range in LOCAL TIME (not UTC!)
            val now = Clock.System.now()
            val timeZone = TimeZone.currentSystemDefault()
            val todayLocal = now.toLocalDateTime(timeZone).date
            /**
             * Bounds are the local midnights converted to instants, so the query compares against
             * absolute timestamps.
             */
            val todayStart = todayLocal.atStartOfDayIn(timeZone).toString()
            /**
             * Adding a calendar day before taking its start keeps the window correct on days that
             * are 23 or 25 hours long.
             */
            val tomorrowStart = todayLocal.plus(1, DateTimeUnit.DAY)
                .atStartOfDayIn(timeZone).toString()

            // First, get all students in the classrooms
            val studentsResult = supabaseClient.postgrest
                .from("students")
                .select(Columns.list("student_id")) {
                    filter {
                        isIn("classroom_id", classroomIds)
                    }
                }

            val students = studentsResult.decodeList<StudentIdDto>()

            val studentIds = students.map { it.studentId }
            /**
             * Same short-circuit when the classrooms hold no students.
             */
            if (studentIds.isEmpty()) {
                println("📊 No students found in these classrooms")
                return Result.success(TodaySubmissionsSummary(0, 0, 0, 0))
            }
            println("📊 Found ${studentIds.size} students in classrooms")

            // Get today's memorization submissions for these students
            val result = supabaseClient.postgrest
                .from(TABLE_NAME)
                .select(Columns.ALL) {
                    filter {
                        isIn("student_id", studentIds)
                        // The window is half-open, from today's start inclusive to tomorrow's
                        // start exclusive, so a row stamped exactly at midnight counts for one day
                        // only.
                        gte("created_at", todayStart)
                        lt("created_at", tomorrowStart)
                    }
                }

            val memorizations = result.decodeList<MemorizationDto>()

            // Count submissions by category
            val totalSubmissions = memorizations.size
            /**
             * Counts distinct students who submitted; rows with a null student_id are ignored.
             */
            val studentsWithSubmissions = memorizations.mapNotNull { it.student_id }.distinct().size
            /**
             * Category matching ignores case; any other category counts toward the total only.
             */
            val ziyadahCount = memorizations.count { it.category?.lowercase() == "ziyadah" }
            val murjaahCount = memorizations.count { it.category?.lowercase() == "murojaah" }

            /**
             * Positional order is total, students, ziyadah, murojaah.
             */
            val summary = TodaySubmissionsSummary(
                totalSubmissions,
                studentsWithSubmissions,
                ziyadahCount,
                murjaahCount
            )

            println("✅ MemorizationRepository: Found $totalSubmissions submissions from $studentsWithSubmissions students today")
            Result.success(summary)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get today's submissions summary - ${e.message}")
            Result.failure(e)
        }
    }
}
