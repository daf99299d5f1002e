/*
 * Wraps a Supabase Postgrest client to read and write student attendance rows in the
 * student_attendances table, and to fetch classroom, group and member attendance reports from
 * PostgreSQL functions called through rpc. The create, update, delete and upsert paths keep an
 * in-memory list of StudentAttendance in step with the table. observeStudentAttendances emits
 * per-student views of that list, while table reads and rpc calls leave it untouched. Methods that
 * query student_attendances switch a loading flag and record the last error message; the rpc
 * readers only log. Each suspend method reports failures as Result.failure, except that most
 * readers rethrow coroutine cancellation so a cancelled caller stops instead of getting a failure.
 * Upsert alone wraps its network steps in an exponential backoff retry, and
 * getGroupAttendanceReports builds one report from three other readers of this class.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.AttendanceByTimeLabel
import com.valtevex.valtevex.shared.model.AttendanceLeaderboardResponse
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceLogDto
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceTrendData
import com.valtevex.valtevex.shared.model.AttendanceTrendDataDto
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardResponse
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.ClassroomAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.CreateUserAttendanceRequest
import com.valtevex.valtevex.shared.model.GroupAttendanceTopPerformer
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.MemberAttendanceHistory
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.MemberAttendanceLog
import com.valtevex.valtevex.shared.model.MonthlyAttendanceTrend
import com.valtevex.valtevex.shared.model.StudentAttendance
import com.valtevex.valtevex.shared.model.StudentAttendanceDto
import com.valtevex.valtevex.shared.model.AttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupAttendanceReports
import com.valtevex.valtevex.shared.model.LeaderboardEntry
import com.valtevex.valtevex.shared.model.LeaderboardMember
import com.valtevex.valtevex.shared.model.StudentAttendanceStats
import com.valtevex.valtevex.shared.model.StudentAttendanceStatsDto
import com.valtevex.valtevex.shared.model.UpdateAttendanceRequest
import com.valtevex.valtevex.shared.model.UpdateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.UserAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc
import kotlin.NotImplementedError
import kotlin.math.pow
import kotlin.reflect.typeOf
import kotlin.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * All queries and rpc calls go through the supplied client's postgrest module, and the cache and
 * flags are held per instance. Writers and the observers that must see their changes therefore
 * need to share one instance, because a second instance starts with its own empty cache.
 */
class AttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<StudentAttendance>(), AttendanceRepository {
    // Observable repository state
    private val _studentAttendances = MutableStateFlow<List<StudentAttendance>>(emptyList())

    private val _userAttendances = MutableStateFlow<List<UserAttendance>>(emptyList())

    private val _attendanceLogs = MutableStateFlow<List<AttendanceLog>>(emptyList())

    /**
     * Set true at the start of each student_attendances operation and set back to false on both
     * its success and failure paths. The rpc readers and the student_attendance_log reader never
     * change it.
     */
    private val _isLoading = MutableStateFlow(false)

    /**
     * Cleared to null when a student_attendances operation starts and set to the exception message
     * when it fails, so it reflects only the most recent such operation. The message itself can be
     * null, so null here does not prove success.
     */
    private val _error = MutableStateFlow<String?>(null)

    // Retry configuration
    private val maxRetries = 3

    /**
     * Backoff starts at this delay and doubles for each failed attempt. With maxRetries at 3 the
     * waits are 1000 ms and then 2000 ms, and the third failure is thrown without any further
     * wait.
     */
    private val baseDelayMs = 1000L // 1 second

    /**
     * Exponential backoff retry helper function
     */
    private suspend fun <T> executeWithRetry(
        operation: suspend () -> T,
        operationName: String
    ): T {
        // Keeps the latest failure so that, after the last attempt, the caller receives the real
        // exception from the server or decoder rather than a generic one.
        var lastException: Exception? = null

        // Runs operation up to maxRetries times, with attempt counting from 0. Because repeat
        // takes an inline lambda, the loop body can return straight out of executeWithRetry.
        repeat(maxRetries) { attempt ->
            try {
                // The non-local return ends the whole function with the first successful result
                // and skips any remaining attempts and delays.
                return operation()
            } catch (e: Exception) {
                // Each failure overwrites the previous one, so only the exception from the final
                // attempt reaches the caller.
                lastException = e
                println("⚠️ AttendanceRepository: $operationName failed (attempt ${attempt + 1}/$maxRetries): ${e.message}")

                // No wait follows the final attempt: the loop simply ends and the stored exception
                // is thrown at once.
                if (attempt < maxRetries - 1) {
                    // The delay is baseDelayMs times 2 to the power attempt. Attempt 0 waits 1000
                    // ms and attempt 1 waits 2000 ms, so three failing attempts cost about 3000 ms
                    // of waiting on top of the calls themselves.
                    val delayMs = (2.0.pow(attempt) * baseDelayMs).toLong()
                    println("🔄 AttendanceRepository: Retrying $operationName in ${delayMs}ms...")
                    delay(delayMs)
                }
            }
        }

        // Reached only after every attempt failed, so lastException is set whenever maxRetries is
        // at least 1. The fallback message covers a maxRetries of 0, where operation never runs at
        // all.
        throw lastException ?: Exception("Unknown error in $operationName")
    }

    /**
     * Extract date from Instant
     */
    private fun extractDateFromInstant(instant: Instant): String {
        // Converts in the device's current default time zone, so one instant can give different
        // dates on devices set to different zones; a late-evening UTC instant is already the next
        // day in a zone ahead of UTC. The text is the ISO year-month-day form that
        // LocalDate.toString produces, which is the form the upsert compares against
        // attendance_date.
        return instant.toLocalDateTime(TimeZone.currentSystemDefault()).date.toString()
    }

    /**
     * Batch upsert multiple student attendances, one upsert call per request
     */
    override suspend fun batchUpsertStudentAttendances(requests: List<CreateStudentAttendanceRequest>): Result<List<StudentAttendance>> {
        // Requests run one after another through upsertStudentAttendance, so each gets its own
        // existence check, retries and cache update. A request that fails is logged and dropped
        // while the remaining ones still run.
        return try {
            _isLoading.value = true
            _error.value = null

            // An empty request list returns an empty success without any network call. The loading
            // flag is reset here because this early return bypasses the normal reset below.
            if (requests.isEmpty()) {
                _isLoading.value = false
                return Result.success(emptyList())
            }

            println("🌐 AttendanceRepository: Batch upserting ${requests.size} student attendances")

            // Individual upserts; failed ones are logged and skipped
            val upsertedAttendances = mutableListOf<StudentAttendance>()

            // Because the calls are sequential, a later request for the same owner, schedule and
            // day sees the row an earlier request wrote and updates it instead of inserting a
            // second one.
            requests.forEach { request ->
                val result = upsertStudentAttendance(request)
                result.fold(
                    onSuccess = { upsertedAttendances.add(it) },
                    onFailure = { error ->
                        println("⚠️ AttendanceRepository: Failed to upsert attendance for ${request.owner_id}: ${error.message}")
                    }
                )
            }

            _isLoading.value = false

            println("✅ AttendanceRepository: Successfully batch upserted ${upsertedAttendances.size}/${requests.size} student attendances")
            // The success carries only the rows that were actually upserted. For example, 5
            // requests with 2 failures give a list of 3, so a caller detects a partial failure by
            // comparing sizes, not by the Result.
            Result.success(upsertedAttendances)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to batch upsert student attendances after retries: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun calculateStudentAttendanceStats(
        studentId: String,
        year: Int,
        month: Int
    ): Result<AttendanceLog> {
        return Result.failure(NotImplementedError("Attendance statistics not implemented yet"))
    }

    override suspend fun calculateMemberAttendanceStats(
        memberId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceLog> {
        return Result.failure(NotImplementedError("Member attendance statistics not implemented yet"))
    }

    // Student Attendance Operations
    override suspend fun createStudentAttendance(
        request: CreateStudentAttendanceRequest
    ): Result<StudentAttendance> {
        // Inserts without checking for an existing row on the same day. upsertStudentAttendance is
        // the path that merges with an existing record for an owner, schedule and date.
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Creating student attendance for owner: ${request.owner_id}")

            val response = supabaseClient.postgrest["student_attendances"]
                .insert(listOf(request)) {
                    // select() makes Postgrest return the inserted row, so the server-assigned
                    // attendance id and column defaults reach the domain model.
                    select()
                }
                .decodeList<StudentAttendanceDto>()

            // first() throws when no row came back, and the catch below turns that into a failure
            // instead of a crash.
            val attendance = response.first().toDomain()

            // Update internal state
            val currentAttendances = _studentAttendances.value.toMutableList()
            // Appending to the shared cache makes the new record visible to
            // observeStudentAttendances subscribers for its owner.
            currentAttendances.add(attendance)
            // A new list is assigned instead of the old one being changed in place, because a
            // StateFlow emits only when the assigned value differs from the current one.
            _studentAttendances.value = currentAttendances

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully created student attendance: ${attendance.attendanceId}")
            Result.success(attendance)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to create student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun deleteStudentAttendance(attendanceId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Deleting student attendance: $attendanceId")

            // The row is removed by attendance_id. No returned rows are requested, so an id that
            // matches nothing is not reported as an error and the call still succeeds.
            supabaseClient.postgrest["student_attendances"]
                .delete {
                    filter {
                        eq("attendance_id", attendanceId)
                    }
                }

            // Update internal state
            val currentAttendances = _studentAttendances.value.toMutableList()
            // Removes every cached entry with that id, so the cache agrees with the table whether
            // or not the row existed there.
            currentAttendances.removeAll { it.attendanceId == attendanceId }
            _studentAttendances.value = currentAttendances

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully deleted student attendance: $attendanceId")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to delete student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    // User Attendance Operations (not implemented yet)
    override suspend fun createUserAttendance(
        request: CreateUserAttendanceRequest
    ): Result<UserAttendance> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun deleteUserAttendance(attendanceId: String): Result<Unit> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    // Attendance by time label, loaded through a PostgreSQL function
    override suspend fun getAttendanceByTimeLabel(
        studentId: String,
        year: Int,
        month: Int
    ): Result<List<AttendanceByTimeLabel>> {
        return try {
            // The named arguments p_student_id, p_year and p_month must match the SQL function's
            // parameter names, since Postgrest resolves the function and binds its arguments by
            // name.
            val attendances = supabaseClient.postgrest.rpc(
                "get_attendance_by_time_label",
                kotlinx.serialization.json.buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_year", year)
                    put("p_month", month)
                }
            ).decodeList<AttendanceByTimeLabel>()

            Result.success(attendances)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance by time label - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAttendanceLog(
        studentId: String,
        year: Int,
        month: Int
    ): Result<AttendanceLog?> {
        return try {
            println("🔍 AttendanceRepository: Fetching attendance log for student=$studentId, year=$year, month=$month")
            
            // Reads the per-month log row for one student from student_attendance_log, with
            // student, year and month each filtered on its own column.
            val logs = supabaseClient.from("student_attendance_log")
                .select {
                    filter {
                        eq("student_id", studentId)
                        eq("year", year)
                        eq("month", month)
                    }
                }
                .decodeList<AttendanceLogDto>()
            
            // When several rows match, only the first is used. When none match, the result is a
            // success holding null, which is distinct from a failure.
            val log = logs.firstOrNull()
            
            if (log != null) {
                println("✅ AttendanceRepository: Attendance log loaded")
                println("   - session_patterns: ${if (log.session_patterns != null) "EXISTS" else "NULL"}")
                println("   - day_patterns: ${if (log.day_patterns != null) "EXISTS" else "NULL"}")
                if (log.session_patterns != null) {
                    println("   - session_patterns data: ${log.session_patterns}")
                }
            } else {
                println("⚠️ AttendanceRepository: No attendance log found")
            }
            
            Result.success(log?.toDomain())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance log - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getAttendanceLogsByStudent(studentId: String): Result<List<AttendanceLog>> {
        // Not implemented yet
        return Result.failure(NotImplementedError("Attendance log operations not implemented yet"))
    }

    /**
     * Get all months in a semester for a student
     * Calls the RPC function get_attendance_semester
     */
    override suspend fun getAttendanceSemester(studentId: String, semester: Int, year: Int): Result<AttendanceSemester?> {
        return try {
            // The body is decoded by hand from response.data with the default Json instance rather
            // than through the client's decoder. That instance rejects keys AttendanceSemester
            // does not declare, which turns such a response into a failure.
            val response = supabaseClient.postgrest.rpc(
                "get_attendance_semester",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_semester", semester)
                    put("p_year", year)
                }
            )
            
            val semesterData = Json.decodeFromString<AttendanceSemester>(response.data)
            
            // An empty monthlyData becomes success(null), so callers treat a semester with no data
            // as absent rather than as an empty object with zero totals.
            if (semesterData.monthlyData.isEmpty()) {
                println("ℹ️ AttendanceRepository: No attendance data for semester $semester year $year")
                Result.success(null)
            } else {
                // aggregate may be null, and the log then shows 0.0 as the average; the returned
                // object still carries the null.
                println("✅ AttendanceRepository: Got semester data - ${semesterData.monthlyData.size} months, avg rate: ${semesterData.aggregate?.averageAttendanceRate ?: 0.0}%")
                Result.success(semesterData)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance semester - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Get all months in a year for a student
     * Calls the RPC function get_attendance_year
     */
    override suspend fun getAttendanceYear(studentId: String, year: Int): Result<AttendanceYear?> {
        return try {
            val response = supabaseClient.postgrest.rpc(
                "get_attendance_year",
                buildJsonObject {
                    put("p_student_id", studentId)
                    put("p_year", year)
                }
            )
            
            // Decoded with the same default Json instance and the same strict key rules as the
            // semester reader.
            val yearData = Json.decodeFromString<AttendanceYear>(response.data)
            
            // Follows the same rule as the semester reader: a year with no months is returned as
            // success(null).
            if (yearData.monthlyData.isEmpty()) {
                println("ℹ️ AttendanceRepository: No attendance data for year $year")
                Result.success(null)
            } else {
                println("✅ AttendanceRepository: Got year data - ${yearData.monthlyData.size} months, avg rate: ${yearData.aggregate?.averageAttendanceRate ?: 0.0}%")
                Result.success(yearData)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to get attendance year - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // ==================== Class-level RPCs ====================

    /**
     * Get classroom attendance breakdown for a year and an optional month via RPC.
     */
    override suspend fun getClassroomAttendanceBreakdown(
        classroomId: String,
        year: Int,
        month: Int?
    ): Result<ClassroomAttendanceBreakdown> {
        // Declared locally, with the snake_case parameter names used directly as property names.
        // The serialized keys therefore equal the SQL function's argument names without any
        // SerialName.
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

            /**
             * rpc encodes params with the client's serializer, and decodeAs reads the whole
             * response as a single ClassroomAttendanceBreakdown object rather than a list.
             */
            val response = supabaseClient.postgrest.rpc(
                "get_classroom_attendance_breakdown",
                params
            )

            val breakdown = response.decodeAs<ClassroomAttendanceBreakdown>()

            println("✅ Repository: Loaded classroom attendance breakdown")
            Result.success(breakdown)
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to get classroom attendance breakdown: ${e.message}")
            e.printStackTrace()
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
        // Both month bounds are sent exactly as given. Which months the range includes, and how a
        // start greater than the end is treated, is decided by the SQL function.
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

            /**
             * The range reader decodes into the same ClassroomAttendanceBreakdown type as the
             * single-month reader, so both feed the same display code.
             */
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
        // limit and offset page through the ranked students. The response echoes offset and the
        // total, so the caller can tell where the page sits.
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
             * Logs a 1-based span: offset 20 with 10 students out of 45 prints 21-30 of 45. An
             * empty page prints a span whose end is lower than its start.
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

    override suspend fun getClassroomAttendanceStatsByPeriod(
        classroomId: String,
        year: Int?,
        month: Int?,
        semester: Int?
    ): Result<List<StudentAttendanceStats>> {
        // SerialName maps the camelCase properties to the p_ argument names. year, month and
        // semester are nullable, so a caller can leave any of them unset.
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
            /**
             * Each row is decoded as a DTO and then mapped to the domain model one at a time, so
             * the output keeps the server's row order.
             */
            val stats = rpcResult.map { it.toDomain() }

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
        periodType: String
    ): Result<List<AttendanceTrendData>> {
        // The same SerialName mapping as the stats reader. periodType is passed through as text,
        // with no check here against a fixed set of values.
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
            /**
             * Trend rows are mapped one by one, in the order the function returned them.
             */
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
        // All four parameters are required here, unlike the trend reader above where month may be
        // left out.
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
             * decodeAs expects a single object from this function, not an array.
             */
            val analysis = supabaseClient.postgrest.rpc("get_classroom_attendance_trend_analysis", params).decodeAs<ClassroomAttendanceTrendAnalysis>()
            /**
             * The count logged is the number of monthly data points the function returned for the
             * chosen period.
             */
            println("✅ Repository: Loaded attendance trend with ${analysis.monthlyData.size} data points")
            Result.success(analysis)
        } catch (e: CancellationException) {
            throw e // Re-throw cancellation to allow proper coroutine cancellation
        } catch (e: Exception) {
            println("❌ Failed to get attendance trend analysis: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // ============= ATTENDANCE RPC METHODS =============

    override suspend fun getClassroomAttendanceTrendLeaderboard(
        classroomId: String,
        year: Int,
        semester: Int?,
        limit: Int,
        offset: Int
    ): Result<AttendanceTrendLeaderboardResponse> {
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
             * The label only affects logging: a null semester is shown as the whole year.
             */
            val semesterText = if (semester != null) "Semester $semester" else "Year"
            println("📊 Repository: Getting attendance trend leaderboard for $classroomId, $semesterText $year, limit: $limit, offset: $offset")

            val result = supabaseClient.postgrest.rpc(
                "get_classroom_attendance_trend_leaderboard",
                params
            ).decodeAs<AttendanceTrendLeaderboardResponse>()

            /**
             * The span is 1-based, computed the same way as in the classroom leaderboard log.
             */
            println("✅ Repository: Loaded ${result.students.size} students for attendance trend (${result.offset + 1}-${result.offset + result.students.size} of ${result.totalStudents})")
            Result.success(result)
        } catch (e: CancellationException) {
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
        @Serializable
        data class RpcParams(
            val groupId: String,
            val year: Int,
            val month: Int?
        )

        return try {
            val params = RpcParams(groupId, year, month)
            println("📊 Repository: Getting group attendance breakdown for $groupId, year: $year, month: $month")

            /**
             * Group figures decode into the same ClassroomAttendanceBreakdown type used for a
             * single classroom.
             */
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

            /**
             * The response is a JSON array decoded directly into a list with one summary per
             * classroom, so an empty array gives an empty success.
             */
            val result = supabaseClient.postgrest.rpc(
                "get_group_attendance_classrooms_summary_range",
                params
            ).decodeAs<List<GroupClassroomAttendanceSummary>>()

            println("✅ Repository: Loaded ${result.size} classrooms for attendance range")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get attendance classrooms summary range: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupMemberAttendanceAnalytics(
        groupId: String,
        year: Int,
        month: Int
    ): Result<GroupMemberAttendanceAnalytics> {
        return try {
            println("🔄 Repository: Getting group member attendance analytics for $year-$month...")
            // Arguments are built as a JsonObject by hand instead of a serializable class. The raw
            // body is logged first and then decoded with the default Json instance, so a decoding
            // error can be matched against the logged text.
            val result = supabaseClient.postgrest.rpc("get_group_member_attendance_analytics", buildJsonObject {
                put("p_group_id", groupId)
                put("p_year", year)
                put("p_month", month)
            }).data.let { jsonString ->
                println("📥 Raw JSON: $jsonString")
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
            // limit caps the number of performers returned, and the rows arrive as an array that
            // decodeList maps one entry at a time.
            val result = supabaseClient.postgrest.rpc("get_group_attendance_top_performers_range", buildJsonObject {
                put("p_group_id", groupId)
                put("p_year", year)
                put("p_start_month", startMonth)
                put("p_end_month", endMonth)
                put("p_limit", limit)
            })
                .decodeList<GroupAttendanceTopPerformer>()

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
            // The log treats each returned entry as one month, so it reports result.size as a
            // count of months.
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

    // ====================================
    // GROUP BREAKDOWN METHODS (RPC Functions)
    // ====================================

    override suspend fun getGroupMemberAttendanceBreakdownRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<GroupMemberAttendanceBreakdownRange> {
        // This function takes p_academic_year rather than p_year, so the year argument is stored
        // under that name when params are built.
        @Serializable
        data class RpcParams(
            val p_group_id: String,
            val p_academic_year: Int,
            val p_start_month: Int,
            val p_end_month: Int
        )

        return try {
            println("🔄 Repository: Getting group member attendance breakdown range for $year ($startMonth-$endMonth)...")

            val params = RpcParams(
                p_group_id = groupId,
                p_academic_year = year,
                p_start_month = startMonth,
                p_end_month = endMonth
            )

            /**
             * Params are encoded to a JSON string by the client's serializer and parsed back into
             * a JsonObject. .jsonObject throws when the encoding is not an object, and that
             * exception ends up in the generic catch as a failure.
             */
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

            /**
             * The body is read as text and decoded with the default Json instance rather than the
             * client's serializer, so the model must satisfy that instance's rules.
             */
            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")

            val breakdown = Json.decodeFromString<GroupMemberAttendanceBreakdownRange>(jsonString)

            /**
             * sessionPatterns and dayPatterns are read without null checks, so the model declares
             * them as non-null collections.
             */
            println("✅ Repository: Loaded breakdown - ${breakdown.sessionPatterns.size} sessions, ${breakdown.dayPatterns.size} days")

            Result.success(breakdown)
        } catch (e: CancellationException) {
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
        // This reader also uses p_academic_year, with one month instead of a range, and pages by
        // limit and offset.
        @Serializable
        data class RpcParams(
            val p_group_id: String,
            val p_academic_year: Int,
            val p_month: Int,
            val p_limit: Int,
            val p_offset: Int
        )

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

            /**
             * The single-month and range leaderboard readers decode into the same
             * MemberAttendanceLeaderboard type.
             */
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

    override suspend fun getGroupMemberAttendanceLeaderboardRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceLeaderboard> {
        return try {
            // Arguments are positional, so their order must match the constructor of that params
            // class: group, year, start month, end month, limit, offset.
            val params = GetGroupMemberAttendanceLeaderboardRangeRpcParams(
                groupId,
                year,
                startMonth,
                endMonth,
                limit,
                offset
            )
            
            println("\uD83D\uDD04 Repository: Getting member attendance leaderboard range ($startMonth-$endMonth, limit=$limit, offset=$offset)...")
            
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
            
            // The range leaderboard shares its model with the single-month reader, which lets
            // getGroupAttendanceReports read leaderboard and totalCount from it the same way.
            val leaderboardRange = Json.decodeFromString<MemberAttendanceLeaderboard>(jsonString)
            
            println("✅ Repository: Loaded ${leaderboardRange.leaderboard.size} leaderboard entries (total: ${leaderboardRange.totalCount})")
            Result.success(leaderboardRange)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get member attendance leaderboard range: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupMemberAttendanceTrendAnalysis(
        groupId: String,
        year: Int,
        periodType: String,
        semester: Int
    ): Result<GroupMemberAttendanceTrendAnalysis> {
        return try {
            // Arguments are positional, in the order group, year, period type, semester.
            val params = GroupMemberAttendanceTrendAnalysisRpcParams(
                groupId,
                year,
                periodType,
                semester
            )
            
            println("🔄 Repository: Getting group member attendance trend analysis for $year ($periodType, semester $semester)...")
            
            val result = supabaseClient.postgrest.rpc(
                function = "get_group_member_attendance_trend_analysis",
                parameters = Json.parseToJsonElement(
                    supabaseClient.postgrest.serializer.encode(typeOf<GroupMemberAttendanceTrendAnalysisRpcParams>(), params)
                ).jsonObject
            ) {
                select()
            }
            
            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")
            
            val trendAnalysis = Json.decodeFromString<GroupMemberAttendanceTrendAnalysis>(jsonString)
            
            // aggregate is read without a null check here, unlike the per-student semester and
            // year readers.
            println("✅ Repository: Loaded trend analysis - ${trendAnalysis.monthlyData.size} months, avg: ${trendAnalysis.aggregate.averageAttendanceRate}%")
            Result.success(trendAnalysis)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group member attendance trend analysis: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getMemberAttendanceHistory(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceHistory> {
        return try {
            // Arguments are positional, in the order member, group, year, month, limit, offset.
            // Swapping the two ids would still compile because both are strings.
            val params = MemberAttendanceHistoryRpcParams(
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
                    supabaseClient.postgrest.serializer.encode(typeOf<MemberAttendanceHistoryRpcParams>(), params)
                ).jsonObject
            ) {
                select()
            }
            
            val jsonString = result.data
            println("📥 Raw JSON: $jsonString")
            
            val history = Json.decodeFromString<MemberAttendanceHistory>(jsonString)
            
            // totalCount is the full number of history rows, while history holds only the
            // requested page.
            println("✅ Repository: Loaded ${history.history.size} history entries (total: ${history.totalCount})")
            Result.success(history)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get member attendance history: ${e.message}")
            Result.failure(e)
        }
    }

    // ========================================
    // Member Attendance Operations (Log-based)
    // ========================================

    override suspend fun getMemberAttendanceLog(memberId: String, year: Int, month: Int): Result<com.valtevex.valtevex.shared.model.MemberAttendanceLog> {
        return Result.failure(NotImplementedError("Member attendance log operations not implemented yet"))
    }

    override suspend fun getMemberAttendanceLogsByMember(memberId: String): Result<List<com.valtevex.valtevex.shared.model.MemberAttendanceLog>> {
        return Result.failure(NotImplementedError("Member attendance log operations not implemented yet"))
    }

    // ========================================
    // Student Attendance Operations
    // ========================================

    override suspend fun getStudentAttendance(attendanceId: String): Result<com.valtevex.valtevex.shared.model.StudentAttendance> {
        // Unlike its neighbours, this method uses try as a statement and returns from each branch;
        // the effect is the same.
        try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendance: $attendanceId")

            // first() throws when no row has that id, so a missing record comes back as a failure
            // rather than as null.
            val attendance = supabaseClient
                .from("student_attendances")
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    filter { eq("attendance_id", attendanceId) }
                }
                .decodeList<com.valtevex.valtevex.shared.model.StudentAttendanceDto>()
                .first()
                .toDomain()

            // A fetched record is not added to the cache; only the write methods change it.
            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched student attendance: $attendanceId")
            return Result.success(attendance)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            return Result.failure(e)
        }
    }

    override suspend fun getStudentAttendancesBySchedule(scheduleId: String): Result<List<com.valtevex.valtevex.shared.model.StudentAttendance>> {
        try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendances for schedule: $scheduleId")

            // Returns every row for the schedule across all dates. An unknown schedule gives an
            // empty list, not a failure.
            val attendances = supabaseClient
                .from("student_attendances")
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    filter { eq("schedule_id", scheduleId) }
                }
                .decodeList<com.valtevex.valtevex.shared.model.StudentAttendanceDto>()
                .map { it.toDomain() }

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched ${attendances.size} attendances for schedule")
            return Result.success(attendances)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch schedule attendances: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            return Result.failure(e)
        }
    }

    override suspend fun getStudentAttendancesByScheduleAndDate(
        scheduleId: String,
        date: String
    ): Result<List<com.valtevex.valtevex.shared.model.StudentAttendance>> {
        try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendances for schedule: $scheduleId, date: $date")
            println("📅 AttendanceRepository: Querying by attendance_date = $date")

            // Query by the attendance_date column, which holds the class date
            val attendances = supabaseClient
                .from("student_attendances")
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    // date must be in the stored attendance_date form. upsertStudentAttendance
                    // matches that column with ISO year-month-day text from
                    // extractDateFromInstant.
                    filter {
                        eq("schedule_id", scheduleId)
                        eq("attendance_date", date)
                    }
                }
                .decodeList<com.valtevex.valtevex.shared.model.StudentAttendanceDto>()

            println("📦 AttendanceRepository: Query returned ${attendances.size} records")
            // Only the first three rows are logged to keep the output short, whatever the result
            // size.
            attendances.take(3).forEach { dto ->
                println("   📋 DB Record: id=${dto.attendance_id}, created_at=${dto.created_at}, is_present=${dto.is_present}")
            }

            val domainModels = attendances.map { it.toDomain() }

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched ${domainModels.size} attendances for schedule and date")
            return Result.success(domainModels)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch schedule and date attendances: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            return Result.failure(e)
        }
    }

    override suspend fun getStudentAttendancesByStudent(studentId: String): Result<List<StudentAttendance>> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Fetching student attendances for student: $studentId")

            // owner_id holds the student id; it is the column the upsert and the cache filter in
            // observeStudentAttendances both match on.
            val response = supabaseClient.from("student_attendances")
                .select(Columns.ALL) {
                    filter {
                        eq("owner_id", studentId)
                    }
                }

            val attendances = response.decodeList<StudentAttendanceDto>().map { it.toDomain() }
            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully fetched ${attendances.size} student attendances")

            Result.success(attendances)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to fetch student attendances: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun getUserAttendance(attendanceId: String): Result<UserAttendance> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun getUserAttendancesByMember(memberId: String): Result<List<UserAttendance>> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun getUserAttendancesBySchedule(scheduleId: String): Result<List<UserAttendance>> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    override suspend fun updateStudentAttendance(attendanceId: String, request: com.valtevex.valtevex.shared.model.UpdateAttendanceRequest): Result<StudentAttendance> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 AttendanceRepository: Updating student attendance: $attendanceId")

            // The update returns the changed row through select(Columns.ALL). When no row has that
            // id the list is empty, first() throws, and the call fails.
            val response = supabaseClient.from("student_attendances")
                .update(request) {
                    filter {
                        eq("attendance_id", attendanceId)
                    }
                    // Return the updated row
                    select(Columns.ALL)
                }

            val updatedAttendance = response.decodeList<StudentAttendanceDto>().first().toDomain()

            // Update local cache
            val currentAttendances = _studentAttendances.value.toMutableList()
            // The cache changes only when it already holds the record. A record updated here that
            // was never cached stays out of the cache and out of observers' lists.
            val index = currentAttendances.indexOfFirst { it.attendanceId == attendanceId }
            if (index != -1) {
                currentAttendances[index] = updatedAttendance
                _studentAttendances.value = currentAttendances
            }

            _isLoading.value = false
            println("✅ AttendanceRepository: Successfully updated student attendance: $attendanceId")

            Result.success(updatedAttendance)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to update student attendance: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    override suspend fun updateUserAttendance(attendanceId: String, request: com.valtevex.valtevex.shared.model.UpdateAttendanceRequest): Result<UserAttendance> {
        return Result.failure(NotImplementedError("User attendance operations not implemented yet"))
    }

    // Real-time observables
    override fun observeStudentAttendances(studentId: String): Flow<List<StudentAttendance>> {
        // The shared cache holds every student's records; only this student's are passed on.
        return _studentAttendances.map { attendances -> attendances.filter { it.ownerId == studentId } }
    }

    override fun observeUserAttendances(memberId: String): Flow<List<UserAttendance>> {
        return _userAttendances.asStateFlow()
    }

    override fun observeAttendanceLog(studentId: String): Flow<List<AttendanceLog>> {
        return _attendanceLogs.asStateFlow()
    }

    companion object {
        /**
         * Used only by upsertStudentAttendance; the other methods spell the same table name
         * inline, so renaming the table means changing both.
         */
        private const val TABLE_NAME = "student_attendances"
    }

    override suspend fun upsertStudentAttendance(request: CreateStudentAttendanceRequest): Result<StudentAttendance> {
        // The flags are set before the try, and each exception path inside the try resets the
        // loading flag before returning.
        _isLoading.value = true
        _error.value = null

        return try {
            println("🌐 AttendanceRepository: Upserting student attendance for owner: ${request.owner_id}, schedule: ${request.schedule_id}")
            println("   📥 Request created_at: ${request.created_at}")
            println("   📥 Request is_present: ${request.is_present}, type: ${request.attendance_type}")

            // The day used to find an existing record comes from created_at in the device's zone,
            // so the same instant can map to different days on devices in different zones.
            val requestDateOnly = extractDateFromInstant(request.created_at)

            println("📅 AttendanceRepository: Checking for existing attendance on date: $requestDateOnly")

            // Check if DB entry available on the same date
            val existingAttendances = executeWithRetry(
                operation = {
                    supabaseClient
                        .from(TABLE_NAME)
                        .select {
                            filter {
                                // Owner, schedule and attendance date together identify the one
                                // record per student, schedule and day that this method keeps.
                                eq("owner_id", request.owner_id)
                                // A null schedule_id matches rows stored without one (is.null);
                                // eq never matches NULL.
                                if (request.schedule_id != null) eq("schedule_id", request.schedule_id) else exact("schedule_id", null)
                                // This compares attendance_date as text, so the stored value must
                                // use the same ISO form as requestDateOnly for a match.
                                eq("attendance_date", requestDateOnly)
                            }
                        }
                        .decodeList<StudentAttendanceDto>()
                },
                operationName = "check existing attendance for ${request.owner_id} on $requestDateOnly"
            )

            // Only the first match is updated. If duplicate rows already exist for that owner,
            // schedule and day, the others are left unchanged.
            val existingAttendance = existingAttendances.firstOrNull()

            val result = if (existingAttendance != null) {
                // UPDATE
                println("📝 AttendanceRepository: Updating existing attendance: ${existingAttendance.attendance_id}")
                // The update copies the request's fields, including created_at, so the stored
                // creation time takes the request's value. Owner and schedule are not part of it
                // and stay as stored.
                val updateRequest = UpdateStudentAttendanceRequest(
                    is_present = request.is_present,
                    attendance_type = request.attendance_type,
                    time_label = request.time_label,
                    footnote = request.footnote,
                    created_at = request.created_at,
                    updated_at = request.updated_at
                )

                // Each network step has its own budget of three attempts, so failures during the
                // check do not use up the retries of the following update or insert.
                executeWithRetry(
                    operation = {
                        supabaseClient
                            .from(TABLE_NAME)
                            .update(updateRequest) {
                                filter {
                                    // Targets the existing row by its id, so exactly that row
                                    // changes even if the filter above matched several.
                                    eq("attendance_id", existingAttendance.attendance_id)
                                }
                                select()
                            }
                            .decodeList<StudentAttendanceDto>()
                            .first()
                    },
                    operationName = "update existing attendance ${existingAttendance.attendance_id}"
                )
            } else {
                // INSERT
                println("➕ AttendanceRepository: Creating new attendance for owner: ${request.owner_id}")
                // The insert path returns the new row through select(), giving the server-assigned
                // id that the cache and the caller receive.
                executeWithRetry(
                    operation = {
                        supabaseClient
                            .from(TABLE_NAME)
                            .insert(listOf(request)) {
                                select()
                            }
                            .decodeList<StudentAttendanceDto>()
                            .first()
                    },
                    operationName = "insert new attendance for ${request.owner_id}"
                )
            }

            // The DTO from either branch is mapped once, so the cache and the caller get the same
            // domain object.
            val resultModel = result.toDomain()
            val currentList = _studentAttendances.value.toMutableList()

            // The cached entry is located by owner, schedule and the local date of its createdAt,
            // which mirrors the server-side match. Two calls for one owner and schedule on the
            // same day leave a single cached entry, replaced by the second call.
            val index = currentList.indexOfFirst {
                val dateStr = extractDateFromInstant(it.createdAt)
                it.ownerId == request.owner_id &&
                it.scheduleId == request.schedule_id &&
                dateStr == requestDateOnly
            }

            // A found entry is replaced in place, keeping its position in the list. Otherwise the
            // record is appended at the end.
            if (index >= 0) {
                currentList[index] = resultModel
            } else {
                currentList.add(resultModel)
            }

            _studentAttendances.value = currentList
            _isLoading.value = false

            println("✅ AttendanceRepository: Successfully upserted student attendance: ${resultModel.attendanceId}")
            Result.success(resultModel)
        } catch (e: Exception) {
            println("❌ AttendanceRepository: Failed to upsert student attendance after retries: ${e.message}")
            _error.value = e.message
            _isLoading.value = false
            Result.failure(e)
        }
    }

    /**
     * Builds the report from the members' trend analysis, breakdown and leaderboard over the
     * period's months; a failure of any of them fails the report.
     */
    override suspend fun getGroupAttendanceReports(
        groupId: String,
        period: String,
        month: Int?,
        year: Int,
        semester: Int?,
        startDate: String?,
        endDate: String?,
        page: Int,
        pageSize: Int
    ): Result<GroupAttendanceReports> {
        return try {
            // A given month wins over the period, so month 4 gives 4..4. Otherwise SEMESTER with
            // semester 2 gives 7..12, any other SEMESTER gives 1..6, and every other period gives
            // the whole year 1..12.
            val months = when {
                month != null -> month..month
                period == "SEMESTER" && semester == 2 -> 7..12
                period == "SEMESTER" -> 1..6
                else -> 1..12
            }
            // The trend analysis always covers the whole semester or year, even when a single
            // month was chosen. A missing semester is sent as 1.
            val analysis = getGroupMemberAttendanceTrendAnalysis(
                groupId, year, if (period == "SEMESTER") "semester" else "year", semester ?: 1
            ).getOrThrow()
            // Only the overview totals of the breakdown are kept: present, sick, permission and
            // alpha.
            val overview = getGroupMemberAttendanceBreakdownRange(groupId, year, months.first, months.last).getOrThrow().overview
            // page is 1-based: page 3 with pageSize 20 gives offset 40. The same offset is reused
            // below to work out hasMore.
            val board = getGroupMemberAttendanceLeaderboardRange(
                groupId, year, months.first, months.last, pageSize, (page - 1) * pageSize
            ).getOrThrow()
            // hasMore compares the rows seen so far with the total. Offset 40 plus 20 entries
            // against a total of 75 gives true, while offset 40 plus 15 entries against a total of
            // 55 gives false.
            Result.success(
                GroupAttendanceReports(
                    monthlyData = analysis.monthlyData,
                    trendAnalysis = analysis,
                    breakdown = AttendanceBreakdown(overview.totalPresent, overview.totalSick, overview.totalPermission, overview.totalAlpha),
                    leaderboard = board.leaderboard.map { LeaderboardEntry(LeaderboardMember(it.memberId, it.memberName), it) },
                    total = board.totalCount,
                    hasMore = (page - 1) * pageSize + board.leaderboard.size < board.totalCount
                )
            )
        } catch (e: CancellationException) {
            // Cancellation from any of the three inner calls is rethrown here, so the whole report
            // stops instead of returning a failure.
            throw e
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group attendance reports: ${e.message}")
            Result.failure(e)
        }
    }
}
