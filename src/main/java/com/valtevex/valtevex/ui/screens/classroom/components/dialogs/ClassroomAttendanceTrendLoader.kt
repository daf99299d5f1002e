/*
 * Fetches the attendance trend, a month-range breakdown and a leaderboard for one classroom, and
 * writes each result into the Compose states that the trend list reads. The trend call runs first.
 * The breakdown is requested only if that call succeeds, and whichever outcome ends this chain
 * clears isLoading. The leaderboard request comes afterwards in every case and has its own loading
 * flag, so its failure never sets errorMessage. Period, semester and year are all read from the
 * selection states when the function is called.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

internal suspend fun loadClassroomAttendanceTrend(
    repository: AttendanceRepository,
    classroomId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>,
    monthlyData: MutableState<List<ChartDataPoint>>,
    breakdown: MutableState<ClassroomAttendanceBreakdown?>,
    isLoadingLeaderboard: MutableState<Boolean>,
    trendLeaderboard: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    hasMoreLeaderboard: MutableState<Boolean?>,
    totalLeaderboardStudents: MutableState<Int?>,
) {
    // Reset before any request so the list shows the loading row instead of a previous error.
    isLoading.value = true
    errorMessage.value = null

    val period = selectedPeriod.value
    // In semester mode the year comes from the selected semester, so selectedYear is ignored.
    val year = if (period == Period.SEMESTER) {
        selectedSemester.value.year
    } else {
        selectedYear.value
    }
    val periodParam = if (period == Period.SEMESTER) "semester" else "year"
    // Outside semester mode the semester argument is always 1.
    val semesterParam = if (period == Period.SEMESTER) selectedSemester.value.number else 1

    println("📊 AttendanceTrendDialog: Loading trend analysis - year: $year, period: $periodParam, semester: $semesterParam")

    // Load trend analysis
    repository.getClassroomAttendanceTrendAnalysis(
        classroomId, year, periodParam, semesterParam
    ).onSuccess { trendResponse ->
            // Map trend data to chart points
            monthlyData.value = trendResponse.monthlyData.map { month ->
                ChartDataPoint(
                    label = month.label,
                    value = month.averageAttendanceRate
                )
            }

            // Calculate date range for breakdown based on selected period
            val (breakdownStartMonth, breakdownEndMonth) = if (selectedPeriod.value == Period.SEMESTER) {
                // Semester number 1 maps to months 1 to 6 and any other number to 7 to 12. A full
                // year covers months 1 to 12.
                if (selectedSemester.value.number == 1) 1 to 6 else 7 to 12
            } else {
                1 to 12
            }

            // Load aggregated breakdown using calculated date range
            val breakdownResult = repository.getClassroomAttendanceBreakdownRange(
                classroomId, year, breakdownStartMonth, breakdownEndMonth
            )
            // On success the breakdown is stored before isLoading is cleared, so the loaded branch
            // is never shown with a missing breakdown.
            breakdownResult.onSuccess { breakdownData ->
                    breakdown.value = breakdownData
                    println("📊 Trend analysis loaded: ${monthlyData.value.size} data points")
                    println("   Trend: ${trendResponse.trendAnalysis.trendDirection} (${trendResponse.trendAnalysis.trendPercentage}%)")
                    println("   Average: ${trendResponse.aggregate.averageAttendanceRate}%")
                    monthlyData.value.forEachIndexed { index, point ->
                        println("   [${index}] ${point.label}: ${point.value}%")
                    }
                    isLoading.value = false
                    println("✅ AttendanceTrendDialog: Loaded successfully")
                }
                .onFailure { error ->
                    errorMessage.value = error.message
                    // monthlyData has already been replaced at this point, but the list's error
                    // branch hides it while errorMessage is set.
                    isLoading.value = false
                    println("❌ AttendanceTrendDialog: Failed to load breakdown: ${error.message}")
                }
        }
        .onFailure { error ->
            errorMessage.value = error.message
            // On trend failure no breakdown request is made, and monthlyData and breakdown keep
            // their earlier values.
            isLoading.value = false
            println("❌ AttendanceTrendDialog: Failed to load trend: ${error.message}")
        }

    // Load leaderboard
    isLoadingLeaderboard.value = true
    // Unlike the trend call, a yearly leaderboard query passes null for the semester rather than
    // 1.
    val semesterParamLeaderboard = if (selectedPeriod.value == Period.SEMESTER) selectedSemester.value.number else null
    // Runs after the trend chain finishes, whether it succeeded or failed, and always with 10 and
    // 0 as the last two arguments.
    repository.getClassroomAttendanceTrendLeaderboard(
        classroomId, year, semesterParamLeaderboard, 10, 0
    ).onSuccess { leaderboardResponse ->
            trendLeaderboard.value = leaderboardResponse.students
            hasMoreLeaderboard.value = leaderboardResponse.hasMore
            totalLeaderboardStudents.value = leaderboardResponse.totalStudents
            isLoadingLeaderboard.value = false
            println("✅ AttendanceTrendDialog: Leaderboard loaded - ${leaderboardResponse.students.size} students")
        }
        .onFailure { error ->
            isLoadingLeaderboard.value = false
            // On failure the previous leaderboard list, hasMore and total stay unchanged, and only
            // the loading flag is cleared.
            println("❌ AttendanceTrendDialog: Failed to load leaderboard: ${error.message}")
        }
}
