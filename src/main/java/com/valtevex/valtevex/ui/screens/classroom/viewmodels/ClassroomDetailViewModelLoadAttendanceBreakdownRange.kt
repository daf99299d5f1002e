/*
 * Fetches a breakdown covering startMonth through endMonth of one year straight from
 * attendanceRepository, with no cache read or write and no leaderboard load. It writes the same
 * attendanceBreakdown, isLoadingAttendance and attendanceError fields as loadAttendanceBreakdown,
 * so the UI state keeps whichever of the two updated last.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import kotlinx.coroutines.flow.update

/**
 * Load attendance breakdown range for entire classroom
 */
internal suspend fun ClassroomDetailViewModel.loadAttendanceBreakdownRange(
    classroomId: String,
    year: Int,
    startMonth: Int,
    endMonth: Int,
) {
    // Clears the previous error up front; every path below sets the flag back to false.
    _uiState.update { it.copy(isLoadingAttendance = true, attendanceError = null) }

    try {
        println("📊 ViewModel: Loading attendance breakdown range for $classroomId, year: $year, months: $startMonth-$endMonth")

        val result = attendanceRepository.getClassroomAttendanceBreakdownRange(
            classroomId = classroomId,
            year = year,
            startMonth = startMonth,
            endMonth = endMonth
        )

        if (result.isSuccess) {
            val breakdown = result.getOrNull()!!
            _uiState.update {
                it.copy(
                    attendanceBreakdown = breakdown,
                    isLoadingAttendance = false,
                    attendanceError = null
                )
            }
            println("✅ ViewModel: Attendance breakdown range loaded - ${breakdown.sessionPatterns.size} session patterns")
        } else {
            // Unlike loadAttendanceBreakdown, failure leaves attendanceBreakdown untouched, so an
            // earlier breakdown stays in state beside the error.
            _uiState.update {
                it.copy(
                    isLoadingAttendance = false,
                    attendanceError = "Gagal memuat data: ${result.exceptionOrNull()?.message}"
                )
            }
            println("❌ ViewModel: Failed to load attendance breakdown range: ${result.exceptionOrNull()?.message}")
        }

    } catch (e: Exception) {
        // A null exception message falls back to a fixed text, and the existing breakdown is again
        // kept.
        _uiState.update {
            it.copy(
                isLoadingAttendance = false,
                attendanceError = e.message ?: "Unknown error"
            )
        }
        println("❌ ViewModel: Exception loading attendance breakdown range: ${e.message}")
    }
}
