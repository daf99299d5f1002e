/*
 * These extension functions on StudentDetailViewModel fetch one student's reading analytics,
 * monthly and semester points, and semester attendance, and write the outcome into the view
 * model's state flows. Each state-writing loader sets a loading flag, calls a repository with the
 * view model's studentId, copies the result into state on success, and drops the flag on failure
 * or exception. Reading data goes to _readingState, points to _pointsState and attendance to
 * _attendanceState. Two monthly attendance helpers just return the repository result without
 * touching any state. The reading loaders reset their flag in a finally block, while the points
 * and attendance loaders reset it separately in each branch.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import kotlinx.coroutines.flow.update

internal suspend fun StudentDetailViewModel.loadReadingAnalytics(year: Int, month: Int) {
        // Clearing error here keeps a message from an earlier load from lingering while the new
        // request runs.
        _readingState.update { it.copy(isLoading = true, error = null) }
        
        try {
            println("📖 ViewModel: Loading unified reading analytics for year: $year, month: $month")
            
            // Use the unified analytics method
            val analyticsResult = readingGuidanceRepository.getUnifiedStudentReadingAnalytics(
                studentId, 
                year, 
                month
            )
            
            // Result's onSuccess and onFailure each return the same Result, so they chain and
            // exactly one of the two blocks runs.
            analyticsResult
                .onSuccess { analytics ->
                    println("✅ ViewModel: Analytics loaded - ${analytics.totalErrors} total errors")
                    
                    // Only analytics is replaced here; isLoading stays true until the finally
                    // block resets it.
                    _readingState.update {
                        it.copy(
                            analytics = analytics
                        )
                    }
                }
                .onFailure { error ->
                    println("❌ ViewModel: Failed to load analytics - ${error.message}")
                    // On failure the previous analytics are kept and only error is set, so the
                    // screen can show older data next to the message.
                    _readingState.update {
                        it.copy(
                            error = error.message
                        )
                    }
                }
        } catch (e: Exception) {
            // This catch handles exceptions thrown out of the repository call, as opposed to
            // failures it reports through the returned Result.
            println("❌ ViewModel: Exception loading reading data - ${e.message}")
            _readingState.update {
                it.copy(
                    error = e.message
                )
            }
        } finally {
            // Runs after success, failure or exception alike, so isLoading cannot remain true once
            // this function returns.
            _readingState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Returns the repository result straight to the caller, which must handle it; no state flow
     * changes.
     */
    internal suspend fun StudentDetailViewModel.loadAttendanceLog(year: Int, month: Int) = attendanceRepository.getAttendanceLog(studentId, year, month)

    internal suspend fun StudentDetailViewModel.loadAttendanceByTimeLabel(year: Int, month: Int) = attendanceRepository.getAttendanceByTimeLabel(studentId, year, month)

    // ==================== POINTS OPERATIONS ====================

    /**
     * Load monthly points data
     */
    internal suspend fun StudentDetailViewModel.loadMonthlyPoints(year: Int, month: Int) {
        // No error field is set anywhere in this loader; a failure only drops the loading flag and
        // keeps the earlier monthlyPoints.
        _pointsState.update { it.copy(isLoadingMonthly = true) }
        
        try {
            studentPointsRepository.getStudentPointsMonth(studentId, year, month)
                .onSuccess { monthlyPoints ->
                    _pointsState.update {
                        it.copy(
                            isLoadingMonthly = false,
                            monthlyPoints = monthlyPoints
                        )
                    }
                    // The period is stored month first, so a call with month = 3 and year = y
                    // stores Pair(3, y); it changes only on success, so a failed load leaves the
                    // previous period selected.
                    _selectedPeriod.value = Pair(month, year)
                }
                .onFailure { error ->
                    println("❌ Failed to load monthly points: ${error.message}")
                    _pointsState.update {
                        it.copy(
                            isLoadingMonthly = false
                        )
                    }
                }
        } catch (e: Exception) {
            println("❌ Exception loading monthly points: ${e.message}")
            _pointsState.update {
                it.copy(
                    isLoadingMonthly = false
                )
            }
        }
    }

    /**
     * Load semester attendance data
     */
    internal suspend fun StudentDetailViewModel.loadSemesterAttendance(semester: Int, year: Int) {
        // Uses isLoadingSemester, separate from any other loading flag in the attendance state.
        _attendanceState.update { it.copy(isLoadingSemester = true) }
        
        try {
            // This repository takes semester before year, matching this function's own parameter
            // order.
            attendanceRepository.getAttendanceSemester(studentId, semester, year)
                .onSuccess { attendanceSemester ->
                    _attendanceState.update {
                        it.copy(
                            isLoadingSemester = false,
                            attendanceSemester = attendanceSemester
                        )
                    }
                }
                .onFailure { error ->
                    println("❌ Failed to load semester attendance: ${error.message}")
                    _attendanceState.update {
                        it.copy(
                            isLoadingSemester = false
                        )
                    }
                }
        } catch (e: Exception) {
            println("❌ Exception loading semester attendance: ${e.message}")
            _attendanceState.update {
                it.copy(
                    isLoadingSemester = false
                )
            }
        }
    }

    /**
     * Load semester points data
     */
    internal suspend fun StudentDetailViewModel.loadSemesterPoints(semester: Int, year: Int) {
        _pointsState.update { it.copy(isLoadingSemester = true) }
        
        try {
            // This repository takes year before semester, the reverse of this function's
            // parameters, so the arguments are swapped on purpose here.
            studentPointsRepository.getStudentPointsSemester(studentId, year, semester)
                .onSuccess { semesterPoints ->
                    _pointsState.update {
                        it.copy(
                            isLoadingSemester = false,
                            semesterPoints = semesterPoints
                        )
                    }
                }
                .onFailure { error ->
                    println("❌ Failed to load semester points: ${error.message}")
                    _pointsState.update {
                        it.copy(
                            isLoadingSemester = false
                        )
                    }
                }
        } catch (e: Exception) {
            println("❌ Exception loading semester points: ${e.message}")
            _pointsState.update {
                it.copy(
                    isLoadingSemester = false
                )
            }
        }
    }

    // ==================== ERROR TRACKING ====================

    /**
     * Refresh reading analytics data
     */
    internal suspend fun StudentDetailViewModel.refreshReadingAnalytics(year: Int, month: Int) {
        // Uses isRefreshing rather than isLoading and does not clear error, so the current
        // analytics stay visible while the refresh runs.
        _readingState.update { it.copy(isRefreshing = true) }
        
        try {
            println("🔄 ViewModel: Refreshing unified reading analytics")
            
            // Failures and exceptions are only printed; state keeps the old analytics and any
            // existing error unchanged.
            readingGuidanceRepository.getUnifiedStudentReadingAnalytics(
                studentId, 
                year, 
                month
            ).onSuccess { analytics ->
                println("✅ ViewModel: Analytics refreshed - ${analytics.totalErrors} total errors")
                
                _readingState.update {
                    it.copy(
                        analytics = analytics
                    )
                }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to refresh analytics - ${error.message}")
            }
        } catch (e: Exception) {
            println("❌ ViewModel: Exception refreshing reading data - ${e.message}")
        } finally {
            // Resets isRefreshing on every exit path, including when the call fails or throws.
            _readingState.update { it.copy(isRefreshing = false) }
        }
    }
