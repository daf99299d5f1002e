/*
 * Runs the repository calls behind a student's detail screen for StudentDetailViewModel and writes
 * the results straight into its mutable state flows through update. loadPoints raises a loading
 * flag, fetches one year of points and lowers the flag again on every path. The two attendance
 * loaders only return the repository result for the caller to handle. refresh reloads the profile
 * and this month's highlights, then reloads whatever month the active tab is showing. Each tab
 * reload follows one order: drop the CacheManager key, set the old state to null, then call the
 * model's loader.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.cache.CacheManager

import kotlinx.coroutines.flow.update

// Coroutine bodies launched by StudentDetailViewModel for yearly points, yearly attendance
// and pull-to-refresh.
internal class YearlyPointsLoader(private val model: StudentDetailViewModel, private val year: Int) {
    suspend fun loadPoints() {
        // The flag is raised before the suspend call so the UI can show progress, and each outcome
        // below lowers it again.
        model._pointsState.update { it.copy(isLoadingYearly = true) }
        try {
            val result = model.studentPointsRepository.getStudentPointsYear(
                studentId = model.studentId, year = year
            )
            // A Result does not throw on failure. onSuccess and onFailure each run only for their
            // own case, and a failure keeps whatever yearlyPoints were already held.
            result
                .onSuccess { yearlyPoints ->
                    model._pointsState.update {
                        it.copy(isLoadingYearly = false, yearlyPoints = yearlyPoints)
                    }
                }
                .onFailure { error ->
                    println("❌ Failed to load yearly points: ${error.message}")
                    model._pointsState.update { it.copy(isLoadingYearly = false) }
                }
        } catch (e: Exception) {
            println("❌ Exception loading yearly points: ${e.message}")
            // This also covers a repository that throws instead of returning a failure, so
            // isLoadingYearly is always reset.
            model._pointsState.update { it.copy(isLoadingYearly = false) }
        }
    }

    /**
     * Returns the repository result unchanged for the year this loader was built with and touches
     * no state.
     */
    suspend fun loadAttendance() = model.attendanceRepository.getAttendanceYear(
            studentId = model.studentId,
            year = year
        )

    /**
     * Makes the same call for the year before `year`.
     */
    suspend fun loadPreviousAttendance() = model.attendanceRepository.getAttendanceYear(
            studentId = model.studentId,
            year = year - 1
        )

    // Here `year` holds the index of the selected tab.
    suspend fun refresh() {
            // Any earlier error is cleared at the start, so an error shown after this run comes
            // only from this refresh.
            model._uiState.update { it.copy(isRefreshing = true, error = null) }

            // Only onSuccess is handled for the profile, so a failed fetch keeps the old
            // studentDetail and sets no error.
            try {
                println("🔄 ViewModel: Pull-to-refresh triggered for tab $year")

                // ── 1. Profile ────────────────────────────────────────────────
                model.studentRepository.getStudentDetail(model.studentId)
                    .onSuccess { freshProfile ->
                        model._uiState.update { it.copy(studentDetail = freshProfile) }
                        println("✅ ViewModel: Student profile refreshed")
                    }

                // ── 2. HighlightsSection ──────────────────────────────────────
                val now         = java.util.Calendar.getInstance()
                // Calendar.MONTH is zero-based, so +1 gives 1 to 12 to match the month numbers in
                // the cache keys; February reads as 1 and becomes 2.
                val currentMonth = now.get(java.util.Calendar.MONTH) + 1
                val currentYear  = now.get(java.util.Calendar.YEAR)

                println("🔄 Refreshing HighlightsSection data for $currentMonth/$currentYear")

                // This month's cached entry is dropped before the load, so what loads next does
                // not come from that entry.
                CacheManager.invalidate("student:points:monthly:${model.studentId}:$currentYear:$currentMonth")
                model.loadMonthlyPoints(currentMonth, currentYear)

                CacheManager.invalidate("student:attendance:log:${model.studentId}:$currentYear:$currentMonth")
                model.loadMonthlyAttendance(currentMonth, currentYear)
                model.refreshActivityTimeline()

                // ── 3. Tab-specific refresh ───────────────────────────────────
                when (year) {

                    0 -> {
                        println("🔄 ViewModel: Refreshing Activity tab")
                        model.refreshActivityTimeline()
                    }

                    1 -> {
                        // The month to reload comes from what is already in state, not from the
                        // calendar, so a tab showing an older month refreshes that month; if
                        // nothing is loaded yet, the tab is skipped.
                        val currentMonthData = model._pointsState.value.monthlyPoints
                        if (currentMonthData != null) {
                            println("🔄 ViewModel: Refreshing Points tab for ${currentMonthData.month}/${currentMonthData.year}")

                            CacheManager.invalidate(
                                "student:points:monthly:${model.studentId}:${currentMonthData.year}:${currentMonthData.month}"
                            )
                            model._pointsState.update { it.copy(monthlyPoints = null) } // Clear previous state
                            model.loadMonthlyPoints(currentMonthData.month, currentMonthData.year)
                        }
                    }

                    2 -> {
                        val currentAttendanceData = model._attendanceState.value.attendanceLog
                        // month and year are nullable, so all three checks must pass before the !!
                        // below, which then cannot throw.
                        if (currentAttendanceData != null &&
                            currentAttendanceData.month != null &&
                            currentAttendanceData.year != null) {

                            println("🔄 ViewModel: Refreshing Attendance tab for ${currentAttendanceData.month}/${currentAttendanceData.year}")

                            CacheManager.invalidate(
                                "student:attendance:log:${model.studentId}:${currentAttendanceData.year}:${currentAttendanceData.month}"
                            )
                            model._attendanceState.update {
                                it.copy(attendanceLog = null)
                            }
                            // Unlike the points tab, attendance reloads through
                            // forceLoadMonthlyAttendance.
                            model.forceLoadMonthlyAttendance(
                                currentAttendanceData.month!!,
                                currentAttendanceData.year!!
                            )
                        }
                    }

                    3 -> {
                        val currentReadingData = model._readingState.value.analytics
                        if (currentReadingData != null &&
                            currentReadingData.month != null &&
                            currentReadingData.year != null) {

                            println("🔄 ViewModel: Refreshing Reading tab for ${currentReadingData.month}/${currentReadingData.year}")

                            CacheManager.invalidate(
                                "reading:unified:student:${model.studentId}:${currentReadingData.year}:${currentReadingData.month}"
                            )
                            model._readingState.update {
                                it.copy(analytics = null)
                            }
                            // loadReadingData takes the year before the month, the reverse order
                            // of the other loaders, and its cache key uses a different prefix.
                            model.loadReadingData(
                                currentReadingData.year!!,
                                currentReadingData.month!!
                            )
                        }
                    }
                }

            } catch (e: Exception) {
                // Any Exception from the steps above stops the rest of the refresh and puts its
                // message in uiState.error.
                println("❌ ViewModel: Refresh failed: ${e.message}")
                model._uiState.update {
                    it.copy(error = e.message)
                }
            } finally {
                // Lowering the flag in finally pairs it with the flag set at the start, whether
                // the refresh succeeded or failed.
                model._uiState.update { it.copy(isRefreshing = false) }
            }
        }

}
