/*
 * Fetches a classroom's memorization trend and attendance trend for one year, period type and
 * semester, and writes the results into the owning view model's UI state. Each of the two entry
 * points raises its own loading flag and awaits a repository call that returns a Result. It then
 * clears that flag whether the Result succeeds, fails or the call throws. Only the memorization
 * path records an error message.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Loads the memorization and attendance trend analyses of a classroom into the UI state.
 *
 * @param year Calendar year for trend analysis
 * @param periodType Period selection passed on to the repositories
 * @param semester Semester passed on to the repositories
 */
internal class ClassroomDetailViewModelLoadTrendAnalysis(
    private val model: ClassroomDetailViewModel,
    private val classroomId: String,
    private val year: Int,
    private val periodType: String,
    private val semester: Int,
) {
    suspend operator fun invoke() {
        // Clearing trendError stops a message from an earlier attempt from showing during this
        // load. update applies the copy against the current state, so fields that other loads
        // changed are kept.
        model._uiState.update { it.copy(isLoadingTrend = true, trendError = null) }

        try {
            println("📊 ViewModel: Loading trend analysis for $classroomId, year: $year, type: $periodType, semester: $semester")

            val result = model.memorizationRepository.getClassroomTrendAnalysis(
                classroomId = classroomId,
                year = year,
                periodType = periodType,
                semester = semester
            )

            // The repository reports ordinary failures through the Result instead of throwing
            // them.
            result.onSuccess { analysis ->
                model._uiState.update {
                    it.copy(
                        trendAnalysis = analysis,
                        isLoadingTrend = false
                    )
                }

                println("✅ ViewModel: Trend analysis loaded successfully")
                println("   - Periods: ${analysis.periods.size}")
                println("   - Trend: ${analysis.trendAnalysis.trendDirection} ${analysis.trendAnalysis.trendPercentage}%")
                println("   - Alerts: ${analysis.alerts.size}")
            }.onFailure { error ->
                model._uiState.update {
                    // trendAnalysis is left as it was, so an earlier loaded analysis stays beside
                    // the new error. A null message falls back to the fixed text.
                    it.copy(
                        isLoadingTrend = false,
                        trendError = error.message ?: "Failed to load trend analysis"
                    )
                }
                println("❌ ViewModel: Failed to load trend analysis: ${error.message}")
            }

        } catch (e: CancellationException) {
            // The flag is reset so the UI does not keep a loading indicator after cancellation.
            // Rethrowing lets the cancellation reach the caller.
            model._uiState.update { it.copy(isLoadingTrend = false) }
            throw e
        } catch (e: Exception) {
            // This catches exceptions thrown by the call itself rather than returned in the
            // Result. Coroutine cancellation is handled above and propagated, so it never
            // records an error here.
            model._uiState.update {
                it.copy(
                    isLoadingTrend = false,
                    trendError = e.message ?: "Unknown error"
                )
            }
            println("❌ ViewModel: Exception loading trend analysis: ${e.message}")
        }
    }

    /**
     * Unlike invoke, this path has no error field. A failure shows up only as the loading flag
     * going back to false, and any earlier attendanceTrendAnalysis is kept.
     */
    suspend fun loadAttendanceTrendAnalysis() {
        model._uiState.update { it.copy(isLoadingAttendanceTrendAnalysis = true) }

        try {
            println("📊 ViewModel: Loading attendance trend analysis for $classroomId, year: $year, period: $periodType, semester: $semester")

            val result = model.attendanceRepository.getClassroomAttendanceTrendAnalysis(
                classroomId = classroomId,
                year = year,
                periodType = periodType,
                semester = semester
            )

            result.onSuccess { attendanceTrends ->
                model._uiState.update {
                    it.copy(
                        attendanceTrendAnalysis = attendanceTrends,
                        isLoadingAttendanceTrendAnalysis = false
                    )
                }

                println("✅ ViewModel: Attendance trend analysis loaded - ${attendanceTrends.monthlyData.size} months")
            }.onFailure { error ->
                model._uiState.update {
                    it.copy(isLoadingAttendanceTrendAnalysis = false)
                }
                println("❌ ViewModel: Failed to load attendance trend analysis: ${error.message}")
            }

        } catch (e: Exception) {
            // Exceptions thrown by the repository call end here. Like Result failures, they only
            // reset the loading flag.
            model._uiState.update {
                it.copy(isLoadingAttendanceTrendAnalysis = false)
            }
            println("❌ ViewModel: Exception loading attendance trend analysis: ${e.message}")
        }
    }
}
