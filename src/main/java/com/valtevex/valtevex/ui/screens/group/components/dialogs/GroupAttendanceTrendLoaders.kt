/*
 * Two suspend loaders fill the caller's Compose MutableState holders for a group attendance trend
 * dialog using sequential AttendanceRepository calls. Each reads the selected Period, Semester and
 * year once at the start and maps them to a target year and a month window: semester number 1
 * gives months 1–6, any other semester gives 7–12, and year mode gives 1–12. loadMonthlyTrends
 * fills group-level chart points, the breakdown, classroom summaries and top performers.
 * loadMemberTrends fills the member trend analysis, the breakdown range and the first leaderboard
 * page. Each Result is written to its own state, and each function sets and clears its own loading
 * flags.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupAttendanceTopPerformer
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlin.coroutines.cancellation.CancellationException

/**
 * Load monthly attendance trend data from REAL API with period (semester or year)
 * GROUPS version - uses group attendance API
 */
internal suspend fun loadMonthlyTrends(
    repository: AttendanceRepository,
    groupId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>,
    monthlyData: MutableState<List<ChartDataPoint>>,
    breakdown: MutableState<ClassroomAttendanceBreakdown?>,
    isLoadingClassrooms: MutableState<Boolean>,
    classrooms: MutableState<List<GroupClassroomAttendanceSummary>>,
    isLoadingPerformers: MutableState<Boolean>,
    topPerformers: MutableState<List<GroupAttendanceTopPerformer>>
) {
    // The overall spinner goes up and any earlier error is cleared before the first request, so a
    // stale message is not shown while new data loads.
    isLoading.value = true
    errorMessage.value = null

    val period = selectedPeriod.value
    // In semester mode the semester's own year wins and selectedYear is ignored; for example, a
    // semester with year 2024 and number 2 gives targetYear 2024 and months 7 to 12.
    val targetYear = if (period == Period.SEMESTER) selectedSemester.value.year else selectedYear.value
    try {
        // Any semester number other than 1 falls into the second half-year window.
        val startMonth = if (period == Period.SEMESTER) {
            if (selectedSemester.value.number == 1) 1 else 7
        } else 1
        val endMonth = if (period == Period.SEMESTER) {
            if (selectedSemester.value.number == 1) 6 else 12
        } else 12

        // Load monthly trend data (REAL API for chart data points) - using GROUP endpoint
        val monthlyTrendsResult = repository.getGroupAttendanceMonthlyTrend(groupId, targetYear, startMonth, endMonth)
        // Load breakdown data (for analisa detail) - separate call
        val breakdownResult = repository.getGroupAttendanceBreakdown(groupId, targetYear, null)

        // Both the trend and breakdown requests have finished before either result is applied. The
        // breakdown request is sent with only the year and null, not the month window.
        monthlyTrendsResult
            .onSuccess { trends ->
                // Convert MonthlyAttendanceTrend to ChartDataPoint (REAL DATA from backend)
                monthlyData.value = trends.map { trend ->
                    ChartDataPoint(
                        label = trend.monthName,
                        value = trend.averageAttendanceRate
                    )
                }
                println("✅ Loaded ${trends.size} months of REAL trend data")
            }
            .onFailure { error ->
                println("⚠️ Failed to load trend data: ${error.message}")
                // A failed trend clears the chart and a failed breakdown clears the breakdown. A
                // failed classroom or performer request leaves the earlier value in place.
                monthlyData.value = emptyList()
            }

        // Load breakdown data for analisa detail
        breakdownResult
            .onSuccess { breakdownData ->
                breakdown.value = breakdownData
                println("✅ Loaded breakdown data for analisa detail")
            }
            .onFailure { error ->
                println("⚠️ Failed to load breakdown: ${error.message}")
                breakdown.value = null
            }

        // Load classrooms for the period
        isLoadingClassrooms.value = true
        // The classroom request starts only after the trend and breakdown states are written. It
        // uses the same year and month window as the chart.
        val classroomsResult = repository.getGroupAttendanceClassroomsSummaryRange(groupId, targetYear, startMonth, endMonth)
        classroomsResult
            .onSuccess { allClassrooms ->
                classrooms.value = allClassrooms
                println("📊 Loaded ${allClassrooms.size} classrooms for attendance range")
            }
            .onFailure { error ->
                println("❌ Failed to load classrooms: ${error.message}")
            }
        // onFailure only logs and does not throw, so this flag is cleared on both the success and
        // failure paths.
        isLoadingClassrooms.value = false

        // Load top performers for the period
        isLoadingPerformers.value = true
        // The performer list is requested with a fixed count of 50 for the chosen window.
        val performersResult = repository.getGroupAttendanceTopPerformersRange(groupId, targetYear, startMonth, endMonth, 50)
        performersResult
            .onSuccess { performers ->
                topPerformers.value = performers
                println("📊 Loaded ${performers.size} top performers for attendance range")
            }
            .onFailure { error ->
                println("❌ Failed to load top performers: ${error.message}")
            }
        isLoadingPerformers.value = false

        // The overall flag stays true until all four requests have finished, so the main indicator
        // also covers the classroom and performer loads.
        isLoading.value = false
    } catch (e: CancellationException) {
        // Kotlin's CancellationException is an Exception, so it is rethrown here before the
        // generic catch. Otherwise a cancelled coroutine would be recorded as an error message and
        // would not stop.
        throw e
    } catch (e: Exception) {
        // This catch handles exceptions thrown outside the Result wrappers. All three loading
        // flags are reset so no spinner stays on, and a null exception message leaves errorMessage
        // null.
        errorMessage.value = e.message
        isLoading.value = false
        isLoadingClassrooms.value = false
        isLoadingPerformers.value = false
    }
}

/**
 * Load member attendance trend analysis, breakdown and leaderboard for the selected period
 * GROUP version - uses group member attendance API
 */
internal suspend fun loadMemberTrends(
    repository: AttendanceRepository,
    groupId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>,
    monthlyTrend: MutableState<GroupMemberAttendanceTrendAnalysis?>,
    attendanceBreakdown: MutableState<List<ChartDataPoint>>,
    selectedBreakdownType: MutableState<GroupMemberAttendanceBreakdownRange?>,
    topPerformers: MutableState<List<MemberAttendanceLeaderboardEntry>>,
    isLoadingLeaderboard: MutableState<Boolean>,
    totalLeaderboardCount: MutableState<Int?>,
    hasMoreLeaderboard: MutableState<Boolean>
) {
    isLoading.value = true
    errorMessage.value = null

    val period = selectedPeriod.value
    val targetYear = if (period == Period.SEMESTER) selectedSemester.value.year else selectedYear.value
    // The trend analysis call takes a period type string and a semester number, not a month
    // window. In year mode the semester number is sent as 1.
    val periodType = if (period == Period.SEMESTER) "semester" else "year"
    val semesterNumber = if (period == Period.SEMESTER) selectedSemester.value.number else 1
    // The month window is computed the same way as in loadMonthlyTrends and is used by the
    // breakdown range and leaderboard requests.
    val startMonth = if (period == Period.SEMESTER) {
        if (selectedSemester.value.number == 1) 1 else 7
    } else 1
    val endMonth = if (period == Period.SEMESTER) {
        if (selectedSemester.value.number == 1) 6 else 12
    } else 12

    // The three requests below run one after another. There is no try/catch here, so an exception
    // thrown by a repository call propagates to the caller.
    println("📊 GroupAttendanceTrend: Loading data - year: $targetYear, period: $periodType, semester: $semesterNumber")

    // 1. Load trend analysis (REAL DATA)
    val trendAnalysisResult = repository.getGroupMemberAttendanceTrendAnalysis(
        groupId = groupId,
        year = targetYear,
        periodType = periodType,
        semester = semesterNumber
    )

    // On failure, monthlyTrend and attendanceBreakdown are cleared.
    trendAnalysisResult
        .onSuccess { analysis ->
            monthlyTrend.value = analysis

            // Convert to ChartDataPoints
            attendanceBreakdown.value = analysis.monthlyData.map { trend ->
                ChartDataPoint(
                    label = trend.label,
                    value = trend.averageAttendanceRate
                )
            }
            println("✅ GroupAttendanceTrend: Loaded trend - ${analysis.monthlyData.size} months")
        }
        .onFailure { error ->
            println("❌ GroupAttendanceTrend: Failed to load trend - ${error.message}")
            monthlyTrend.value = null
            attendanceBreakdown.value = emptyList()
        }

    // 2. Load breakdown for the selected month range
    val breakdownRangeResult = repository.getGroupMemberAttendanceBreakdownRange(
        groupId = groupId,
        year = targetYear,
        startMonth = startMonth,
        endMonth = endMonth
    )

    // A failed breakdown request leaves the previous selectedBreakdownType in place, while a
    // failed trend request clears its states.
    breakdownRangeResult
        .onSuccess { breakdownRange ->
            selectedBreakdownType.value = breakdownRange
            println("✅ GroupAttendanceTrend: Loaded breakdown - ${breakdownRange.sessionPatterns.size} sessions")
        }
        .onFailure { error ->
            println("❌ GroupAttendanceTrend: Failed to load breakdown - ${error.message}")
        }

    // 3. Load leaderboard with pagination support (first page)
    isLoadingLeaderboard.value = true
    // Only the first page is requested here, with offset 0 and limit 10.
    val leaderboardResult = repository.getGroupMemberAttendanceLeaderboardRange(
        groupId = groupId,
        year = targetYear,
        startMonth = startMonth,
        endMonth = endMonth,
        limit = 10,
        offset = 0
    )

    leaderboardResult
        .onSuccess { leaderboard ->
            topPerformers.value = leaderboard.leaderboard
            totalLeaderboardCount.value = leaderboard.totalCount
            // Whether more entries exist is computed from this first page. For example, 10 entries
            // with a totalCount of 37 gives true, and 8 entries with a totalCount of 8 gives
            // false.
            hasMoreLeaderboard.value = topPerformers.value.size < totalLeaderboardCount.value!!
            isLoadingLeaderboard.value = false
            println("✅ GroupAttendanceTrend: Loaded ${leaderboard.leaderboard.size} members (total: ${leaderboard.totalCount})")
        }
        .onFailure { error ->
            isLoadingLeaderboard.value = false
            println("❌ GroupAttendanceTrend: Failed to load leaderboard - ${error.message}")
        }

    // The overall flag is cleared only after all three results have been applied.
    isLoading.value = false
}
