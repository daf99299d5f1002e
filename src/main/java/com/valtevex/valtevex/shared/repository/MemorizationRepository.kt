/*
 * Declares the data-access contract for memorization records, monthly memorization logs, completed
 * ziyadahs, Quran mark annotations and the stats, points, ranking and trend figures built over
 * students, classrooms and groups. No implementation is given here. Every one-shot operation is a
 * suspend function that reports its outcome through a Kotlin Result. Lookups that may find nothing
 * carry a nullable payload inside that Result. Live data for one student's memorizations, logs and
 * completed ziyadahs is offered as Flow streams instead. clearGroupCaches is the only member that
 * neither suspends nor returns a Flow.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomBreakdown
import com.valtevex.valtevex.shared.model.ClassroomMemorizationStats
import com.valtevex.valtevex.shared.model.ClassroomPointsAggregate
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.CreateCompletedZiyadahRequest
import com.valtevex.valtevex.shared.model.CreateMemorizationRequest
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupPointsAggregate
import com.valtevex.valtevex.shared.model.GroupQualityOverview
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationFilter
import com.valtevex.valtevex.shared.model.MemorizationLog
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.PaginatedResponse
import com.valtevex.valtevex.shared.model.PaginationRequest
import com.valtevex.valtevex.shared.model.PointsLeaderboardResponse
import com.valtevex.valtevex.shared.model.PointsTrendData
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.StudentMemorizationStats
import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.shared.model.StudentPointsToday
import com.valtevex.valtevex.shared.model.StudentPointsWeek
import com.valtevex.valtevex.shared.model.StudentProgress
import com.valtevex.valtevex.shared.model.StudentQualityStats
import com.valtevex.valtevex.shared.model.StudentRanking
import com.valtevex.valtevex.shared.model.StudentsNeedingAttention
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TeamMemorizationStats
import com.valtevex.valtevex.shared.model.TodayStudentSubmission
import com.valtevex.valtevex.shared.model.TodaySubmissionsSummary
import com.valtevex.valtevex.shared.model.TrendLeaderboardResponse
import com.valtevex.valtevex.shared.model.UpdateMemorizationRequest

import kotlinx.coroutines.flow.Flow

/**
 * Kotlin forbids overriding functions from redeclaring default argument values, so the defaults
 * written in this interface apply to every implementation and caller, and changing one here
 * changes behaviour everywhere.
 */
interface MemorizationRepository {
    // ===== Memorization CRUD =====
    suspend fun createMemorization(request: CreateMemorizationRequest): Result<Memorization>
    /**
     * The nullable payload lets an id with no match come back as a successful null, kept apart
     * from a failed Result, so callers must handle both cases.
     */
    suspend fun getMemorization(memorizationId: String): Result<Memorization?>
    suspend fun getMemorizationsByStudent(studentId: String): Result<List<Memorization>>
    /**
     * When filter is omitted, a new MemorizationFilter is built with its own defaults on each
     * call; the same holds for getMemorizationsPaginated below.
     */
    suspend fun getMemorizationsByClassroomPaginated(
        classroomId: String,
        pagination: PaginationRequest,
        filter: MemorizationFilter = MemorizationFilter()
    ): Result<PaginatedResponse<Memorization>>
    suspend fun getMemorizationsPaginated(
        studentId: String,
        pagination: PaginationRequest,
        filter: MemorizationFilter = MemorizationFilter()
    ): Result<PaginatedResponse<Memorization>>
    /**
     * Takes the same studentId and filter shape as getMemorizationsPaginated, so a caller can pair
     * the two to size its paging, for example 45 matches at 20 per page gives 3 pages.
     */
    suspend fun getMemorizationsCount(
        studentId: String,
        filter: MemorizationFilter = MemorizationFilter()
    ): Result<Int>
    /**
     * A plain function rather than suspend, because returning the Flow needs no suspension; values
     * arrive only while the caller collects it in a coroutine.
     */
    fun observeMemorizationsByStudent(studentId: String): Flow<List<Memorization>>
    suspend fun updateMemorization(
        memorizationId: String,
        request: UpdateMemorizationRequest
    ): Result<Memorization>
    /**
     * A successful Result carries Unit, so success is the only signal; there is nothing to read
     * from it.
     */
    suspend fun deleteMemorization(memorizationId: String): Result<Unit>

    // ===== Memorization Logs (Monthly) =====
    suspend fun getMemorizationLog(
        studentId: String,
        year: Int,
        month: Int
    ): Result<MemorizationLog?>
    /**
     * Keyed by the same studentId, year and month triple as getMemorizationLog and returning the
     * same nullable log type, so a successful null must be told apart from a failure here too.
     */
    suspend fun calculateMemorizationStats(
        studentId: String,
        year: Int,
        month: Int
    ): Result<MemorizationLog?>
    suspend fun getMemorizationLogsByStudent(studentId: String): Result<List<MemorizationLog>>
    fun observeMemorizationLogs(studentId: String): Flow<List<MemorizationLog>>

    // ===== Ziyadahs =====
    suspend fun createCompletedZiyadah(request: CreateCompletedZiyadahRequest): Result<CompletedZiyadah>
    suspend fun getCompletedZiyadah(completedZiyadahId: String): Result<CompletedZiyadah?>
    suspend fun getCompletedZiyadahsByStudent(studentId: String): Result<List<CompletedZiyadah>>
    fun observeCompletedZiyadahsByStudent(studentId: String): Flow<List<CompletedZiyadah>>
    /**
     * The range is given as two (juz, pageOrder) endpoints, and the answer is a Set of Int pairs,
     * so duplicates collapse and no order is kept; callers check positions with membership tests.
     */
    suspend fun checkZiyadahCompletionInRange(
        studentId: String,
        startJuz: Int,
        startPageOrder: Int,
        endJuz: Int,
        endPageOrder: Int
    ): Result<Set<Pair<Int, Int>>>
    suspend fun deleteCompletedZiyadah(completedZiyadahId: String): Result<Unit>

    // ===== Quran Mark Annotations =====
    suspend fun saveAnnotationsForMemorization(memorizationId: String, annotations: List<QuranMarkAnnotation>): Result<List<QuranMarkAnnotation>>
    suspend fun getAnnotationsForMemorization(memorizationId: String): Result<List<QuranMarkAnnotation>>
    /**
     * Yields only a count, so a caller that needs the marks themselves must use
     * getAnnotationsForMemorization.
     */
    suspend fun getErrorCountForMemorization(memorizationId: String): Result<Int>
    /**
     * Keyed by the same memorizationId used for saving and reading annotations.
     */
    suspend fun deleteAnnotationsForMemorization(memorizationId: String): Result<Unit>

    // ===== Ranking & Stats =====
    suspend fun getClassroomMemorizationStats(classroomId: String): Result<ClassroomMemorizationStats>
    suspend fun getTeamMemorizationStats(groupId: String): Result<TeamMemorizationStats>
    /**
     * Year and month both default to null, so a call with only an id leaves the period
     * unspecified; what an omitted period selects is left to the implementation, as in the next
     * two methods.
     */
    suspend fun getStudentMemorizationStats(studentId: String, year: Int? = null, month: Int? = null): Result<MemorizationStats>
    suspend fun getClassroomStudentsStats(classroomId: String, year: Int? = null, month: Int? = null): Result<List<StudentMemorizationStats>>
    suspend fun getTeamStudentsStats(groupId: String, year: Int? = null, month: Int? = null): Result<List<StudentMemorizationStats>>

    // ===== Stats by Period (Month / Semester) =====
    suspend fun getClassroomStudentsStatsByPeriod(classroomId: String, year: Int? = null, month: Int? = null, semester: Int? = null): Result<List<StudentMemorizationStats>>
    /**
     * Adds a semester beside year and month; the signature does not say which applies when both
     * month and semester are given, so callers set only the one they intend.
     */
    suspend fun getTeamStudentsStatsByPeriod(groupId: String, year: Int? = null, month: Int? = null, semester: Int? = null): Result<List<StudentMemorizationStats>>

    /**
     * Needs both a student and a classroom id, because the ranking is taken within that classroom.
     */
    suspend fun getStudentRanking(studentId: String, classroomId: String, year: Int? = null, month: Int? = null): Result<StudentRanking>
    suspend fun getStudentsNeedingAttention(classroomId: String, year: Int? = null, month: Int? = null): Result<StudentsNeedingAttention>

    // ===== Student Progress =====
    suspend fun getStudentProgress(studentId: String): Result<StudentProgress?>
    /**
     * Returns a list rather than a single Memorization, so an empty list is a possible successful
     * answer.
     */
    suspend fun getLatestMemorizationByStudent(studentId: String): Result<List<Memorization>>

    // ===== Points System =====
    suspend fun getClassroomPointsAggregate(
        classroomId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<ClassroomPointsAggregate>

    /**
     * Year is required here, while month may be null; with the defaults, limit and offset request
     * the first 10 entries, and offset 10 asks for the next 10.
     */
    suspend fun getClassroomPointsLeaderboard(
        classroomId: String,
        year: Int,
        month: Int? = null,
        limit: Int = 10,
        offset: Int = 0
    ): Result<PointsLeaderboardResponse>

    suspend fun getClassroomBreakdown(
        classroomId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<ClassroomBreakdown>

    suspend fun getGroupPointsAggregate(
        groupId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<GroupPointsAggregate>

    /**
     * Unlike getGroupPointsAggregate, both year and month are required.
     */
    suspend fun getGroupBreakdown(
        groupId: String,
        year: Int,
        month: Int
    ): Result<GroupBreakdown>

    /**
     * Also requires a full year and month; the Range variant further down covers spans of months.
     */
    suspend fun getGroupClassroomsSummary(
        groupId: String,
        year: Int,
        month: Int
    ): Result<List<GroupClassroomSummary>>

    suspend fun getGroupTopPerformers(
        groupId: String,
        year: Int? = null,
        month: Int? = null,
        limit: Int = 10
    ): Result<List<GroupTopPerformer>>

    /**
     * targetPoints defaults to 0, so a caller that omits it passes a zero target.
     */
    suspend fun getGroupAchievement(
        groupId: String,
        year: Int? = null,
        month: Int? = null,
        targetPoints: Int = 0
    ): Result<GroupAchievement>

    suspend fun getGroupQualityOverview(
        groupId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<GroupQualityOverview>

    /**
     * Year and month are required, and at most 20 entries are requested unless limit is changed.
     */
    suspend fun getGroupStudentsNeedingAttention(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int = 20
    ): Result<List<GroupStudentNeedingAttention>>

    // ===== Points Analytics =====
    suspend fun getStudentPointsToday(studentId: String): Result<StudentPointsToday>
    suspend fun getStudentPointsWeek(studentId: String): Result<StudentPointsWeek>
    suspend fun getStudentPointsMonthV2(
        studentId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<StudentPointsMonthV2>
    suspend fun getStudentQualityStats(
        studentId: String,
        year: Int? = null,
        month: Int? = null
    ): Result<StudentQualityStats>
    /**
     * periodType is free text defaulting to "month", and the type system does not restrict which
     * strings are accepted.
     */
    suspend fun getTeamPointsTrend(
        groupId: String,
        year: Int? = null,
        month: Int? = null,
        periodType: String = "month"
    ): Result<List<PointsTrendData>>
    /**
     * Unlike getGroupTopPerformers, year and month are mandatory and an offset allows paging past
     * the first limit entries.
     */
    suspend fun getGroupTopPerformersV2(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int = 10,
        offset: Int = 0
    ): Result<List<GroupTopPerformer>>
    /**
     * Takes several classroom ids at once and may succeed with a null summary.
     */
    suspend fun getTodaySubmissionsSummary(classroomIds: List<String>): Result<TodaySubmissionsSummary?>
    suspend fun getTodaySubmissionsWithDetails(classroomIds: List<String>): Result<List<TodayStudentSubmission>>

    // ===== Trends & Ranges =====

    suspend fun getClassroomPointsTrend(
        classroomId: String,
        year: Int? = null,
        month: Int? = null,
        periodType: String = "month"
    ): Result<List<PointsTrendData>>

    /**
     * Defaults to the first semester with periodType "semester", so a call giving only classroomId
     * and year asks for semester 1.
     */
    suspend fun getClassroomTrendAnalysis(
        classroomId: String,
        year: Int,
        periodType: String = "semester",
        semester: Int = 1
    ): Result<ClassroomTrendAnalysis>

    /**
     * Here semester may be null, unlike the Int default of 1 in getClassroomTrendAnalysis.
     */
    suspend fun getClassroomTrendLeaderboard(
        classroomId: String,
        year: Int,
        semester: Int? = null,
        limit: Int = 10,
        offset: Int = 0
    ): Result<TrendLeaderboardResponse>

    /**
     * Both months fall within the single year given, so a span crossing a year end, such as
     * November to February, cannot be asked for in one call.
     */
    suspend fun getGroupClassroomsSummaryRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int
    ): Result<List<GroupClassroomSummary>>

    /**
     * Same single-year month span as getGroupClassroomsSummaryRange, paged with limit and offset.
     */
    suspend fun getGroupTopPerformersRange(
        groupId: String,
        year: Int,
        startMonth: Int,
        endMonth: Int,
        limit: Int = 10,
        offset: Int = 0
    ): Result<List<GroupTopPerformer>>

    /**
     * periodType has no default here, unlike getClassroomTrendAnalysis, so every caller must pass
     * one explicitly.
     */
    suspend fun getGroupTrendAnalysis(
        groupId: String,
        year: Int,
        periodType: String,
        semester: Int? = null
    ): Result<ClassroomTrendAnalysis>

    // ===== Categories =====
    suspend fun getMemorizationsByCategory(studentId: String, category: SubmissionType): Result<List<Memorization>>

    /** Clear the caches kept for the given group */
    fun clearGroupCaches(groupId: String)

}
