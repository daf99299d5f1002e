/*
 * Loads a student's attendance for one month, the month before it and that month's time-label
 * breakdown, then publishes them into _attendanceState. It first raises three loading flags and
 * starts the three loads concurrently in the caller's scope. It then waits on each load and
 * applies each outcome separately, so one failed load does not hide the data from the others. Each
 * branch clears only its own flag, while the catch block clears all three.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

/**
 * Load attendance log for a specific month
 */
internal suspend fun StudentDetailViewModel.loadMonthlyAttendance(
    scope: CoroutineScope,
    month: Int,
    year: Int
) {
    // Skip loading if data is already loaded for this month AND not currently loading
    val currentState = _attendanceState.value
    // The skip applies only when the stored log matches both year and month and no load is
    // running, so a request made while isLoading is true starts another load.
    if (currentState.attendanceLog?.year == year &&
        currentState.attendanceLog?.month == month &&
        !currentState.isLoading) {
        println("\u2705 ViewModel: Attendance data already loaded for $month/$year, skipping reload")
        return
    }

    println("\ud83d\udd0d ViewModel: Loading attendance data for $month/$year")

    // All three flags are raised before any request starts, so observers see a loading state for
    // the whole fetch.
    _attendanceState.update {
        it.copy(
            isLoading = true,
            isLoadingTimeBreakdown = true,
            isLoadingPreviousMonth = true
        )
    }

    try {
        // Calculate previous month
        val (prevMonth, prevYear) = if (month == 1) {
            12 to (year - 1)
        } else {
            (month - 1) to year
        }

        // Inside the async blocks, this refers to the coroutine scope, so the view model is
        // captured here first.
        val viewModel = this

        // PARALLEL FETCH: Launch all attendance requests simultaneously
        val currentMonthDeferred = scope.async {
            viewModel.loadAttendanceLog(year, month)
        }

        val previousMonthDeferred = scope.async {
            viewModel.loadAttendanceLog(prevYear, prevMonth)
        }

        val timeBreakdownDeferred = scope.async {
            viewModel.loadAttendanceByTimeLabel(year, month)
        }

        // Wait for all results
        val currentMonthResult = currentMonthDeferred.await()
        val previousMonthResult = previousMonthDeferred.await()
        val timeBreakdownResult = timeBreakdownDeferred.await()

        // Process current month result
        if (currentMonthResult.isSuccess) {
            val formattedData = currentMonthResult.getOrNull()
            _attendanceState.update {
                it.copy(isLoading = false, attendanceLog = formattedData)
            }
            println("\u2705 ViewModel: Attendance log loaded for $month/$year")
        } else {
            val error = currentMonthResult.exceptionOrNull()
            println("\u274c Failed to load attendance log: ${error?.message}")
            // On failure attendanceLog is cleared so no other month's data is shown for this month.
            _attendanceState.update { it.copy(isLoading = false, attendanceLog = null) }
        }

        // Process previous month result
        if (previousMonthResult.isSuccess) {
            val formattedData = previousMonthResult.getOrNull()
            _attendanceState.update {
                it.copy(previousMonthLog = formattedData, isLoadingPreviousMonth = false)
            }
        } else {
            val error = previousMonthResult.exceptionOrNull()
            println("\u26a0\ufe0f Failed to load previous month log: ${error?.message}")
            _attendanceState.update { it.copy(isLoadingPreviousMonth = false, previousMonthLog = null) }
        }

        // Process time breakdown result
        if (timeBreakdownResult.isSuccess) {
            val breakdown = timeBreakdownResult.getOrNull()
            _attendanceState.update {
                // A successful but null breakdown becomes an empty list, so timeBreakdown is never
                // left null.
                it.copy(timeBreakdown = breakdown.orEmpty(), isLoadingTimeBreakdown = false)
            }
        } else {
            val error = timeBreakdownResult.exceptionOrNull()
            println("\u26a0\ufe0f Failed to load time breakdown: ${error?.message}")
            _attendanceState.update { it.copy(isLoadingTimeBreakdown = false, timeBreakdown = emptyList()) }
        }

    } catch (e: Exception) {
        // Reached when an await rethrows, which clears the flags but leaves attendanceLog and the
        // other fields as they were before.
        println("\u274c Exception loading attendance: ${e.message}")
        _attendanceState.update {
            it.copy(
                isLoading = false,
                isLoadingTimeBreakdown = false,
                isLoadingPreviousMonth = false
            )
        }
    }
}
