/*
 * Two extension functions on ClassroomDetailViewModel fetch the next page of a classroom
 * leaderboard and append it to the matching list in _uiState. Each sets its loading flag first,
 * then clears it on success, on a failed Result, or on a thrown exception. The trend version asks
 * memorizationRepository by year and optional semester; the attendance version asks
 * attendanceRepository by year and optional month. The caller supplies the offset, and neither
 * function checks hasMore or the loading flag before requesting.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import kotlinx.coroutines.flow.update

/**
 * Load more trend leaderboard entries
 */
internal suspend fun ClassroomDetailViewModel.loadMoreTrendLeaderboardPage(
    currentOffset: Int,
    classroomId: String,
    year: Int,
    semester: Int?
) {
    // Set before the request so a pending page shows in state; every exit path below resets it to
    // false.
    _uiState.update { it.copy(isLoadingMoreTrendLeaderboard = true) }

    try {
        println("📊 ViewModel: Loading more trend leaderboard - offset: $currentOffset")

        // Page size is fixed at 10 here, whatever currentOffset is.
        val result = memorizationRepository.getClassroomTrendLeaderboard(
            classroomId = classroomId,
            year = year,
            semester = semester,
            limit = 10,
            offset = currentOffset
        )

        result.onSuccess { response ->
            val existingEntries = _uiState.value.trendLeaderboard
            _uiState.update {
                it.copy(
                    trendLeaderboard = existingEntries + response.students,
                    hasMoreTrendLeaderboard = response.hasMore,
                    totalTrendLeaderboardStudents = response.totalStudents,
                    isLoadingMoreTrendLeaderboard = false
                )
            }
            println("✅ ViewModel: Loaded ${response.students.size} more trend entries, total: ${existingEntries.size + response.students.size}")
        }

        result.onFailure { error ->
            _uiState.update { it.copy(isLoadingMoreTrendLeaderboard = false) }
            println("❌ ViewModel: Failed to load more trend leaderboard: ${error.message}")
        }

    } catch (e: Exception) {
        // Covers exceptions thrown outside the Result, so the flag is not left true.
        _uiState.update { it.copy(isLoadingMoreTrendLeaderboard = false) }
        println("❌ ViewModel: Exception loading more trend leaderboard: ${e.message}")
    }
}

/**
 * Load more attendance leaderboard entries
 */
internal suspend fun ClassroomDetailViewModel.loadMoreAttendanceLeaderboardPage(
    currentOffset: Int,
    classroomId: String,
    year: Int,
    month: Int?
) {
    _uiState.update { it.copy(isLoadingMoreAttendanceLeaderboard = true) }

    try {
        println("📊 ViewModel: Loading more attendance leaderboard - offset: $currentOffset")

        // Same paging as the trend version, filtered by month instead of semester.
        val result = attendanceRepository.getClassroomAttendanceLeaderboard(
            classroomId = classroomId,
            year = year,
            month = month,
            limit = 10,
            offset = currentOffset
        )

        result.onSuccess { response ->
            val existingEntries = _uiState.value.attendanceLeaderboard
            _uiState.update {
                it.copy(
                    attendanceLeaderboard = existingEntries + response.students,
                    hasMoreAttendanceLeaderboard = response.hasMore,
                    totalAttendanceLeaderboardStudents = response.totalStudents,
                    isLoadingMoreAttendanceLeaderboard = false
                )
            }
            println("✅ ViewModel: Loaded ${response.students.size} more attendance entries, total: ${existingEntries.size + response.students.size}")
        }

        result.onFailure { error ->
            _uiState.update { it.copy(isLoadingMoreAttendanceLeaderboard = false) }
            println("❌ ViewModel: Failed to load more attendance leaderboard: ${error.message}")
        }

    } catch (e: Exception) {
        _uiState.update { it.copy(isLoadingMoreAttendanceLeaderboard = false) }
        println("❌ ViewModel: Exception loading more attendance leaderboard: ${e.message}")
    }
}
