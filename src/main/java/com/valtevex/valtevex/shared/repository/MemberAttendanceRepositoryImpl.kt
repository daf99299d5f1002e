/*
 * Creates, reads, updates and deletes member attendance rows, and mirrors the rows into the
 * memberAttendances flow. All list reads go through selectAttendances, which sets the loading and
 * error flags, orders the rows newest first and replaces the mirrored list with whatever the query
 * returned. As a result, the flow shows the outcome of the last query, patched by any later
 * create, update or delete. The month breakdowns are RPC calls that touch none of this shared
 * state.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AttendanceBreakdown
import com.valtevex.valtevex.shared.model.AttendanceInsights
import com.valtevex.valtevex.shared.model.AttendanceStreak
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.EducatorAnalyticsSummary
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.MemberAttendanceBreakdown
import com.valtevex.valtevex.shared.model.MemberAttendanceDto
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.shared.model.MemberAttendanceTrendData
import com.valtevex.valtevex.shared.model.MonthlyPerformance
import com.valtevex.valtevex.shared.model.ThreeMonthTrend
import com.valtevex.valtevex.shared.model.TodayAttendanceSummary
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlin.time.Clock

/**
 * Member attendance kept in the Supabase table member_attendances. Reads and writes go through
 * PostgREST; the month breakdowns come from RPC functions. Every call returns a Result, and the
 * loading flag is reset on every exit.
 */
class MemberAttendanceRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemberAttendanceRepository {

    /**
     * The single table that every PostgREST read and write in this class targets.
     */
    companion object {
        private const val TABLE_NAME = "member_attendances"
    }

    /**
     * A single flag shared by all calls; when calls overlap, the first one to finish sets it back
     * to false while the others are still running.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the message of the last failure from a create, update, delete or select; each of those
     * clears it when it starts, and clearError clears it too. The RPC methods never set it.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * This is not a merged cache: each select overwrites it with that query's rows, so after
     * getTodayAttendance it holds at most one row.
     */
    private val _memberAttendances = MutableStateFlow<List<MemberAttendance>>(emptyList())
    override val memberAttendances: StateFlow<List<MemberAttendance>> = _memberAttendances.asStateFlow()

    override suspend fun createAttendance(request: CreateMemberAttendanceRequest): Result<MemberAttendance> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MemberAttendanceRepository: Creating attendance for member: ${request.member_id}")

            // select() asks for the inserted row back, so values set by the server come back too;
            // decodeSingle throws unless exactly one row is returned.
            val attendance = supabaseClient.from(TABLE_NAME)
                .insert(request) {
                    select()
                }
                .decodeSingle<MemberAttendanceDto>()
                .toDomain()

            // The new row is appended at the end, although selects put the newest first, so it
            // stays last until the next read.
            _memberAttendances.value = _memberAttendances.value + attendance
            println("✅ MemberAttendanceRepository: Created attendance: ${attendance.attendanceId}")
            Result.success(attendance)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemberAttendanceRepository: Failed to create attendance: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override suspend fun getMemberAttendances(memberId: String): Result<List<MemberAttendance>> {
        return selectAttendances("member $memberId") {
            eq("member_id", memberId)
        }
    }

    override suspend fun getGroupAttendances(groupId: String): Result<List<MemberAttendance>> {
        return selectAttendances("group $groupId") {
            eq("group_id", groupId)
        }
    }

    override suspend fun getAttendanceByScheduleAndDate(
        memberId: String,
        scheduleId: String,
        date: LocalDate
    ): Result<MemberAttendance?> {
        // attendance_date is compared as LocalDate text in yyyy-MM-dd form. If several rows match,
        // the newest by created_at is returned; if none match, the result is a success holding
        // null.
        return selectAttendances("member $memberId, schedule $scheduleId on $date") {
            eq("member_id", memberId)
            eq("schedule_id", scheduleId)
            eq("attendance_date", date.toString())
        }.map { it.firstOrNull() }
    }

    override suspend fun getAttendancesByScheduleAndDate(
        scheduleId: String,
        date: LocalDate
    ): Result<List<MemberAttendance>> {
        return selectAttendances("schedule $scheduleId on $date") {
            eq("schedule_id", scheduleId)
            eq("attendance_date", date.toString())
        }
    }

    override suspend fun getTodayAttendance(memberId: String): Result<MemberAttendance?> {
        // "Today" is the device's calendar date.
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        // If the member has several rows for today, the one created most recently is returned.
        return selectAttendances("member $memberId today") {
            eq("member_id", memberId)
            eq("attendance_date", today.toString())
        }.map { it.firstOrNull() }
    }

    override suspend fun updateAttendance(
        attendanceId: String,
        request: UpdateMemberAttendanceRequest
    ): Result<MemberAttendance> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MemberAttendanceRepository: Updating attendance: $attendanceId")

            // The update is limited to one attendance_id; if no row matches, decodeSingle throws
            // and the call fails.
            val attendance = supabaseClient.from(TABLE_NAME)
                .update(request) {
                    select()
                    filter { eq("attendance_id", attendanceId) }
                }
                .decodeSingle<MemberAttendanceDto>()
                .toDomain()

            // Only an entry with the same id is replaced; if the row is not in the current list,
            // the list stays as it was.
            _memberAttendances.value = _memberAttendances.value.map {
                if (it.attendanceId == attendanceId) attendance else it
            }
            println("✅ MemberAttendanceRepository: Updated attendance: $attendanceId")
            Result.success(attendance)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemberAttendanceRepository: Failed to update attendance: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override suspend fun deleteAttendance(attendanceId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MemberAttendanceRepository: Deleting attendance: $attendanceId")

            supabaseClient.from(TABLE_NAME).delete {
                filter { eq("attendance_id", attendanceId) }
            }

            // Removes every local entry with this id, so the list no longer shows the deleted row
            // without a new read.
            _memberAttendances.value = _memberAttendances.value.filterNot { it.attendanceId == attendanceId }
            println("✅ MemberAttendanceRepository: Deleted attendance: $attendanceId")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemberAttendanceRepository: Failed to delete attendance: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override fun clearError() {
        _error.value = null
    }

    override suspend fun getRecentAttendances(
        memberId: String,
        groupId: String,
        limit: Int
    ): Result<List<MemberAttendance>> {
        // Returns the newest rows, up to the given limit, for this member in this group, and
        // replaces the mirrored list with them.
        return selectAttendances("member $memberId in group $groupId", limit.toLong()) {
            eq("member_id", memberId)
            eq("group_id", groupId)
        }
    }

    override suspend fun getAttendanceBreakdown(memberId: String, groupId: String): Result<AttendanceBreakdown> {
        // The counts are computed on the client over every row of the member in the group, with no
        // limit. For example, rows PRESENT, PRESENT and SICK_LEAVE give present 2, sickLeave 1 and
        // 0 for the other two. A row of any other type is counted nowhere.
        return selectAttendances("member $memberId in group $groupId") {
            eq("member_id", memberId)
            eq("group_id", groupId)
        }.map { rows ->
            AttendanceBreakdown(
                present = rows.count { it.attendanceType == AttendanceType.PRESENT },
                sickLeave = rows.count { it.attendanceType == AttendanceType.SICK_LEAVE },
                personalLeave = rows.count { it.attendanceType == AttendanceType.PERSONAL_LEAVE },
                unexcused = rows.count { it.attendanceType == AttendanceType.UNEXCUSED }
            )
        }
    }

    override suspend fun getTodayAttendanceSummary(memberId: String, groupId: String): Result<TodayAttendanceSummary> {
        return Result.failure(NotImplementedError("Today attendance summary not implemented yet"))
    }

    override suspend fun getAttendanceStreak(memberId: String, groupId: String): Result<AttendanceStreak> {
        return Result.failure(NotImplementedError("Attendance streak not implemented yet"))
    }

    override suspend fun getEducatorAnalyticsSummary(memberId: String, groupId: String): Result<EducatorAnalyticsSummary> {
        return Result.failure(NotImplementedError("Educator analytics summary not implemented yet"))
    }

    override suspend fun getMonthlyPerformance(memberId: String, groupId: String): Result<MonthlyPerformance> {
        return Result.failure(NotImplementedError("Monthly performance not implemented yet"))
    }

    override suspend fun getAttendanceInsights(memberId: String, groupId: String): Result<AttendanceInsights> {
        return Result.failure(NotImplementedError("Attendance insights not implemented yet"))
    }

    override suspend fun getMemberAttendanceBreakdown(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceBreakdown> {
        return try {
            println("🌐 MemberAttendanceRepository: Getting breakdown for member $memberId ($year-$month)")
            // Uses the server function's month breakdown and leaves the loading flag, error flag
            // and mirrored list alone; decodeAs throws if the answer does not match the model.
            val breakdown = supabaseClient.postgrest.rpc(
                function = "get_member_attendance_breakdown",
                parameters = GetMemberAttendanceBreakdownParams(
                    p_member_id = memberId,
                    p_group_id = groupId,
                    p_year = year,
                    p_month = month
                )
            ).decodeAs<MemberAttendanceBreakdown>()
            println("✅ MemberAttendanceRepository: Breakdown loaded for member $memberId")
            Result.success(breakdown)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemberAttendanceRepository: Failed to get breakdown: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getMemberAttendanceBreakdownRange(
        memberId: String,
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<MemberAttendanceRangeData> {
        return try {
            println("🌐 MemberAttendanceRepository: Getting breakdown for member $memberId ($year, $startMonth-$endMonth)")
            // Takes only one year, so a range that crosses a year boundary cannot be requested in
            // a single call.
            val rangeData = supabaseClient.postgrest.rpc(
                function = "get_member_attendance_breakdown_range",
                parameters = GetMemberAttendanceBreakdownRangeParams(
                    p_member_id = memberId,
                    p_group_id = groupId,
                    p_year = year,
                    p_start_month = startMonth,
                    p_end_month = endMonth
                )
            ).decodeAs<MemberAttendanceRangeData>()
            println("✅ MemberAttendanceRepository: Range breakdown loaded for member $memberId")
            Result.success(rangeData)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemberAttendanceRepository: Failed to get range breakdown: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getThreeMonthTrend(memberId: String, groupId: String): Result<ThreeMonthTrend> {
        return Result.failure(NotImplementedError("Three month trend not implemented yet"))
    }

    override suspend fun getMemberAttendanceTrend(
        groupId: String,
        memberId: String,
        year: Int,
        month: Int?,
        periodType: String
    ): Result<List<MemberAttendanceTrendData>> {
        return Result.failure(NotImplementedError("Member attendance trend not implemented yet"))
    }

    /**
     * Emits the group's attendances once, as read when the flow is collected.
     */
    override fun observeGroupAttendances(groupId: String): Flow<List<MemberAttendance>> = flow {
        // The flow is cold, so each collection queries again and overwrites the mirrored list. A
        // failure is emitted as an empty list, and only the error flow tells it apart from having
        // no rows.
        emit(getGroupAttendances(groupId).getOrDefault(emptyList()))
    }

    /**
     * Reads rows of member_attendances matching the filter, newest first, and keeps them as the
     * current list.
     */
    private suspend fun selectAttendances(
        description: String,
        limit: Long? = null,
        filters: io.github.jan.supabase.postgrest.query.filter.PostgrestFilterBuilder.() -> Unit
    ): Result<List<MemberAttendance>> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MemberAttendanceRepository: Fetching attendances for $description")

            // All list reads share this path, so each one sets the loading and error flags and
            // replaces memberAttendances.
            val attendances = supabaseClient.from(TABLE_NAME)
                .select {
                    // The caller's conditions are applied inside the filter block, so several eq
                    // calls are combined with AND.
                    filter { filters() }
                    // Newest first, so callers that take firstOrNull get the most recently created
                    // row.
                    order("created_at", Order.DESCENDING)
                    // With no limit given, the query requests every matching row.
                    if (limit != null) limit(limit)
                }
                .decodeList<MemberAttendanceDto>()
                .map { it.toDomain() }

            // The whole list is replaced rather than merged, so earlier rows from other queries
            // disappear.
            _memberAttendances.value = attendances
            println("✅ MemberAttendanceRepository: Found ${attendances.size} attendances for $description")
            Result.success(attendances)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MemberAttendanceRepository: Failed to fetch attendances for $description: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }
}
