/*
 * Declares the data-access contract for attendance: one-off records for members and students,
 * per-student and per-member monthly logs with derived statistics, and classroom- and group-level
 * analytics. Every suspending call returns a Kotlin Result, so callers handle success and failure
 * through that wrapper. Lookups that may find nothing carry a nullable value inside a successful
 * Result. The observe methods return Flows whose emissions are whole lists. The calls are
 * independent, and the interface itself sets no order in which they must be made.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AttendanceByTimeLabel
import com.valtevex.valtevex.shared.model.AttendanceLeaderboardResponse
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceTrendData
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardResponse
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.ClassroomAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.CreateStudentAttendanceRequest
import com.valtevex.valtevex.shared.model.CreateUserAttendanceRequest
import com.valtevex.valtevex.shared.model.GroupAttendanceReports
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
import com.valtevex.valtevex.shared.model.StudentAttendanceStats
import com.valtevex.valtevex.shared.model.UpdateAttendanceRequest
import com.valtevex.valtevex.shared.model.UserAttendance

import kotlinx.coroutines.flow.Flow

interface AttendanceRepository {
    // User Attendance
    suspend fun createUserAttendance(request: CreateUserAttendanceRequest): Result<UserAttendance>
    /**
     * The nullable element lets a successful lookup report that no record matches attendanceId,
     * which a caller must tell apart from a failed Result.
     */
    suspend fun getUserAttendance(attendanceId: String): Result<UserAttendance?>
    /**
     * Member and schedule lookups can only answer with a list, possibly empty, never null.
     */
    suspend fun getUserAttendancesByMember(memberId: String): Result<List<UserAttendance>>
    suspend fun getUserAttendancesBySchedule(scheduleId: String): Result<List<UserAttendance>>
    /**
     * Shares UpdateAttendanceRequest with updateStudentAttendance, so both kinds of record are
     * edited through one request shape, and it returns a non-null record on success.
     */
    suspend fun updateUserAttendance(
        attendanceId: String,
        request: UpdateAttendanceRequest
    ): Result<UserAttendance>

    /**
     * Result<Unit> carries only success or failure, so a caller that needs the removed record must
     * fetch it before deleting.
     */
    suspend fun deleteUserAttendance(attendanceId: String): Result<Unit>
    /**
     * A plain fun rather than suspend, so it can be called outside a coroutine, though the Flow is
     * only collected inside one.
     */
    fun observeUserAttendances(memberId: String): Flow<List<UserAttendance>>

    // Student Attendance
    suspend fun createStudentAttendance(request: CreateStudentAttendanceRequest): Result<StudentAttendance>
    suspend fun getStudentAttendance(attendanceId: String): Result<StudentAttendance?>
    suspend fun getStudentAttendancesByStudent(studentId: String): Result<List<StudentAttendance>>
    suspend fun getStudentAttendancesBySchedule(scheduleId: String): Result<List<StudentAttendance>>
    /**
     * Narrows getStudentAttendancesBySchedule to one date; date is a String, so its accepted
     * format is not fixed by the type.
     */
    suspend fun getStudentAttendancesByScheduleAndDate(
        scheduleId: String,
        date: String
    ): Result<List<StudentAttendance>>

    /**
     * Takes the same request type as updateUserAttendance but returns a StudentAttendance.
     */
    suspend fun updateStudentAttendance(
        attendanceId: String,
        request: UpdateAttendanceRequest
    ): Result<StudentAttendance>

    suspend fun deleteStudentAttendance(attendanceId: String): Result<Unit>
    fun observeStudentAttendances(studentId: String): Flow<List<StudentAttendance>>
    
    // Student Attendance Batch
    suspend fun upsertStudentAttendance(request: CreateStudentAttendanceRequest): Result<StudentAttendance>
    /**
     * Takes the same CreateStudentAttendanceRequest as createStudentAttendance and
     * upsertStudentAttendance. The batch form returns one Result for the whole list, so a caller
     * sees a single success or failure rather than an outcome per request.
     */
    suspend fun batchUpsertStudentAttendances(requests: List<CreateStudentAttendanceRequest>): Result<List<StudentAttendance>>

    // Attendance Log
    suspend fun getAttendanceLog(
        studentId: String,
        year: Int,
        month: Int
    ): Result<AttendanceLog?>
    /**
     * Returns all monthly logs for a student, where getAttendanceLog selects one by year and
     * month.
     */
    suspend fun getAttendanceLogsByStudent(studentId: String): Result<List<AttendanceLog>>
    /**
     * Has the same parameters and return type as getAttendanceLog, so a computed log can be used
     * wherever a stored one is read; a null inside a successful Result is allowed here too.
     */
    suspend fun calculateStudentAttendanceStats(
        studentId: String,
        year: Int,
        month: Int
    ): Result<AttendanceLog?>
    /**
     * Emits lists shaped like getAttendanceLogsByStudent's result.
     */
    fun observeAttendanceLog(studentId: String): Flow<List<AttendanceLog>>

    // Semester & Year Analysis
    suspend fun getAttendanceSemester(
        studentId: String,
        semester: Int,
        year: Int
    ): Result<AttendanceSemester?>
    /**
     * Year-level counterpart to getAttendanceSemester; both may hold null inside a successful
     * Result.
     */
    suspend fun getAttendanceYear(studentId: String, year: Int): Result<AttendanceYear?>
    suspend fun getAttendanceByTimeLabel(
        studentId: String,
        year: Int,
        month: Int
    ): Result<List<AttendanceByTimeLabel>>

    // Classroom & Leaderboard Analytics
    suspend fun getClassroomAttendanceStatsByPeriod(
        classroomId: String,
        year: Int? = null,
        month: Int? = null,
        semester: Int? = null
    ): Result<List<StudentAttendanceStats>>

    /**
     * limit and offset page the leaderboard. With the defaults a caller gets the first 10 entries,
     * and offset 10 with limit 10 asks for the next 10.
     */
    suspend fun getClassroomAttendanceLeaderboard(
        classroomId: String,
        year: Int,
        month: Int? = null,
        limit: Int = 10,
        offset: Int = 0
    ): Result<AttendanceLeaderboardResponse>

    /**
     * periodType is an unchecked String defaulting to "month"; the interface does not restrict
     * which values are accepted.
     */
    suspend fun getClassroomAttendanceTrend(
        classroomId: String,
        year: Int,
        month: Int? = null,
        periodType: String = "month"
    ): Result<List<AttendanceTrendData>>

    /**
     * Returns the same ClassroomAttendanceBreakdown model as the range variant and
     * getGroupAttendanceBreakdown, so callers can treat all three alike.
     */
    suspend fun getClassroomAttendanceBreakdown(
        classroomId: String,
        year: Int,
        month: Int? = null
    ): Result<ClassroomAttendanceBreakdown>

    /**
     * With the defaults only classroomId and year need passing, and the request covers startMonth
     * 1 through endMonth 12.
     */
    suspend fun getClassroomAttendanceBreakdownRange(
        classroomId: String,
        year: Int,
        startMonth: Int = 1,
        endMonth: Int = 12
    ): Result<ClassroomAttendanceBreakdown>

    /**
     * Defaults to periodType "semester" with semester 1, so a call with only classroomId and year
     * asks for the first semester of that year.
     */
    suspend fun getClassroomAttendanceTrendAnalysis(
        classroomId: String,
        year: Int,
        periodType: String = "semester",
        semester: Int = 1
    ): Result<ClassroomAttendanceTrendAnalysis>

    /**
     * Pages like getClassroomAttendanceLeaderboard, with limit 10 and offset 0 by default, but
     * takes an optional semester instead of a month.
     */
    suspend fun getClassroomAttendanceTrendLeaderboard(
        classroomId: String,
        year: Int,
        semester: Int? = null,
        limit: Int = 10,
        offset: Int = 0
    ): Result<AttendanceTrendLeaderboardResponse>

    // Group Analytics — Period-based
    suspend fun getGroupAttendanceClassroomsSummaryRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<GroupClassroomAttendanceSummary>>

    /**
     * The group variant defaults limit to 50, five times the classroom leaderboards' 10, and has
     * no offset parameter, so it cannot page.
     */
    suspend fun getGroupAttendanceTopPerformersRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int = 50
    ): Result<List<GroupAttendanceTopPerformer>>

    /**
     * Takes the same groupId, year and month range as the summary and top-performer calls, and
     * answers with a list of MonthlyAttendanceTrend.
     */
    suspend fun getGroupAttendanceMonthlyTrend(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<MonthlyAttendanceTrend>>

    /**
     * Reuses ClassroomAttendanceBreakdown for a group, sharing the model with the classroom
     * breakdowns.
     */
    suspend fun getGroupAttendanceBreakdown(
        groupId: String,
        year: Int,
        month: Int? = null
    ): Result<ClassroomAttendanceBreakdown>

    // Member Attendance
    suspend fun getMemberAttendanceLog(
        memberId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceLog?>

    /**
     * Member counterpart of getAttendanceLogsByStudent, returning every MemberAttendanceLog for
     * one member.
     */
    suspend fun getMemberAttendanceLogsByMember(memberId: String): Result<List<MemberAttendanceLog>>
    /**
     * Mirrors calculateStudentAttendanceStats for members and returns the same
     * MemberAttendanceLog? type as getMemberAttendanceLog.
     */
    suspend fun calculateMemberAttendanceStats(
        memberId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceLog?>

    // Member Analytics — Month-based
    suspend fun getGroupMemberAttendanceAnalytics(
        groupId: String,
        year: Int,
        month: Int
    ): Result<GroupMemberAttendanceAnalytics>

    /**
     * Unlike the classroom leaderboards, month is required here and limit defaults to 50; offset 0
     * starts at the first entry.
     */
    suspend fun getGroupMemberAttendanceLeaderboard(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int = 50,
        offset: Int = 0
    ): Result<MemberAttendanceLeaderboard>

    /**
     * Needs both memberId and groupId, so a member's history is requested within one group; it
     * pages by limit and offset like the leaderboards.
     */
    suspend fun getMemberAttendanceHistory(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int,
        limit: Int = 50,
        offset: Int = 0
    ): Result<MemberAttendanceHistory>

    // Member Analytics — Period-based
    suspend fun getGroupMemberAttendanceBreakdownRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<GroupMemberAttendanceBreakdownRange>

    /**
     * Its defaults match getClassroomAttendanceTrendAnalysis: periodType "semester" and semester
     * 1.
     */
    suspend fun getGroupMemberAttendanceTrendAnalysis(
        groupId: String,
        year: Int,
        periodType: String = "semester",
        semester: Int = 1
    ): Result<GroupMemberAttendanceTrendAnalysis>

    /**
     * Returns the same MemberAttendanceLeaderboard as the month-based leaderboard, but over
     * startMonth to endMonth. For example, startMonth 1 and endMonth 6 with limit 50 and offset 50
     * asks for the second page of 50 across months 1 to 6.
     */
    suspend fun getGroupMemberAttendanceLeaderboardRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int = 50,
        offset: Int = 0
    ): Result<MemberAttendanceLeaderboard>

    /**
     * The group members' attendance over a period ("SEMESTER" with its [semester], else the whole
     * [year], or one [month] when given) as one report, its leaderboard paged by [page] (from 1)
     * and [pageSize]. [startDate] and [endDate] are not used by the period reports.
     */
    suspend fun getGroupAttendanceReports(
        groupId: String,
        period: String,
        month: Int?,
        year: Int,
        semester: Int?,
        startDate: String?,
        endDate: String?,
        page: Int,
        pageSize: Int
    ): Result<GroupAttendanceReports>
}
