/*
 * Declares the operations for recording, looking up, changing and analysing member attendance
 * records, keyed by member, group, schedule and date. Suspend functions return one-off answers
 * wrapped in Result, so a failure comes back as a value instead of a thrown exception. Alongside
 * them, three StateFlow properties hold the current loading flag, error message and attendance
 * list for observers. A per-group Flow streams attendance lists for continuous watching.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AttendanceBreakdown
import com.valtevex.valtevex.shared.model.AttendanceInsights
import com.valtevex.valtevex.shared.model.AttendanceStreak
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.EducatorAnalyticsSummary
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.MemberAttendanceBreakdown
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.shared.model.MemberAttendanceTrendData
import com.valtevex.valtevex.shared.model.MonthlyPerformance
import com.valtevex.valtevex.shared.model.ThreeMonthTrend
import com.valtevex.valtevex.shared.model.TodayAttendanceSummary
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDate

interface MemberAttendanceRepository {
    val isLoading: StateFlow<Boolean>
    /**
     * Nullable, so a null value stands for no current error message.
     */
    val error: StateFlow<String?>
    val memberAttendances: StateFlow<List<MemberAttendance>>

    suspend fun createAttendance(request: CreateMemberAttendanceRequest): Result<MemberAttendance>
    suspend fun getMemberAttendances(memberId: String): Result<List<MemberAttendance>>
    suspend fun getGroupAttendances(groupId: String): Result<List<MemberAttendance>>
    /**
     * A missing record for this member, schedule and date can come back as a successful Result
     * holding null, which differs from a failed Result.
     */
    suspend fun getAttendanceByScheduleAndDate(
        memberId: String,
        scheduleId: String,
        date: LocalDate
    ): Result<MemberAttendance?>
    /**
     * Same schedule and date lookup as above but without a member, so every matching record comes
     * back as a list, possibly empty.
     */
    suspend fun getAttendancesByScheduleAndDate(
        scheduleId: String,
        date: LocalDate
    ): Result<List<MemberAttendance>>
    /**
     * As with the schedule lookup, null inside a successful Result means no record exists for
     * today.
     */
    suspend fun getTodayAttendance(memberId: String): Result<MemberAttendance?>
    suspend fun updateAttendance(
        attendanceId: String,
        request: UpdateMemberAttendanceRequest
    ): Result<MemberAttendance>
    /**
     * Result<Unit> carries only whether the deletion succeeded or why it failed.
     */
    suspend fun deleteAttendance(attendanceId: String): Result<Unit>
    fun clearError()

    // Attendance Insights
    suspend fun getRecentAttendances(memberId: String, groupId: String, limit: Int = 20): Result<List<MemberAttendance>>
    /**
     * These insight calls take both memberId and groupId, so each result covers one member within
     * one group.
     */
    suspend fun getAttendanceBreakdown(memberId: String, groupId: String): Result<AttendanceBreakdown>
    suspend fun getTodayAttendanceSummary(memberId: String, groupId: String): Result<TodayAttendanceSummary>
    suspend fun getAttendanceStreak(memberId: String, groupId: String): Result<AttendanceStreak>

    // Analytics
    suspend fun getEducatorAnalyticsSummary(memberId: String, groupId: String): Result<EducatorAnalyticsSummary>
    suspend fun getMonthlyPerformance(memberId: String, groupId: String): Result<MonthlyPerformance>
    /**
     * Each analytics call returns its own model type inside a Result, so callers handle success
     * and failure per call.
     */
    suspend fun getAttendanceInsights(memberId: String, groupId: String): Result<AttendanceInsights>

    // Month-by-month breakdown
    suspend fun getMemberAttendanceBreakdown(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceBreakdown>

    // Multi-month range analysis
    suspend fun getMemberAttendanceBreakdownRange(
        memberId: String,
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<MemberAttendanceRangeData>

    // Three-month trend analysis
    suspend fun getThreeMonthTrend(memberId: String, groupId: String): Result<ThreeMonthTrend>

    // Trend analysis
    suspend fun getMemberAttendanceTrend(
        groupId: String,
        memberId: String,
        year: Int,
        month: Int?,
        periodType: String
    ): Result<List<MemberAttendanceTrendData>>

    // Observer for group attendance updates
    fun observeGroupAttendances(groupId: String): Flow<List<MemberAttendance>>
}
