/*
 * Loads classroom leaderboards for one period (one semester, or the whole year when semester is
 * null) and writes the results into the view model's _uiState flow. Each method sets a loading
 * flag, calls a repository that returns a Result, copies the response into state on success, and
 * clears the flag on failure or on a thrown exception. The two memorization loaders write the same
 * four state fields, so whichever finishes last decides what is shown. Attendance data goes to
 * separate fields, and it is the only loader that follows further pages.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import kotlinx.coroutines.flow.update

/**
 * Helper class to load trend leaderboard data
 */
internal class TrendLeaderboardLoader(
    private val model: ClassroomDetailViewModel,
    private val classroomId: String,
    private val year: Int,
    private val semester: Int? // null for yearly
) {
    /**
     * Load trend leaderboard with latest memorization data
     */
    suspend fun loadTrendLeaderboard() {
        // Clears the previous list and counts before the request so a list from another period or
        // an earlier load is not shown while loading.
        model._uiState.update {
            it.copy(
                isLoadingAllTrendLeaderboard = true,
                allTrendLeaderboard = emptyList(),
                trendLeaderboardHasMore = false,
                trendLeaderboardTotalCount = 0
            )
        }
        try {
            // Used only for logging; for example, semester 2 and year 2024 give "Semester 2 2024",
            // and a null semester gives "Year 2024".
            val periodText = if (semester != null) "Semester $semester $year" else "Year $year"
            println("📊 ViewModel: Loading trend leaderboard for $classroomId, $periodText")
            // Asks for a single page of 10 students from offset 0, and no further pages are
            // requested here.
            val result = model.memorizationRepository.getClassroomTrendLeaderboard(
                classroomId,
                year,
                semester,
                10,
                0
            )
            
            // Success and failure are handled by two separate checks, and exactly one of them runs
            // for a given Result.
            if (result.isSuccess) {
                val response = result.getOrThrow()
                // The hasMore and total values from the server are stored with the list so the UI
                // can tell there are more students than the 10 it holds.
                model._uiState.update {
                    it.copy(
                        allTrendLeaderboard = response.students,
                        trendLeaderboardHasMore = response.hasMore,
                        trendLeaderboardTotalCount = response.totalStudents,
                        isLoadingAllTrendLeaderboard = false
                    )
                }
                println("✅ ViewModel: Trend leaderboard loaded - ${response.students.size} students, hasMore=${response.hasMore}")
            }
            
            result.onFailure { exception ->
                model._uiState.update {
                    it.copy(isLoadingAllTrendLeaderboard = false)
                }
                println("❌ ViewModel: Failed to load trend leaderboard: ${exception.message}")
            }
        } catch (e: Exception) {
            // Reached when the repository call throws instead of returning a failed Result; the
            // flag is cleared so the UI does not stay in a loading state.
            model._uiState.update {
                it.copy(isLoadingAllTrendLeaderboard = false)
            }
            println("❌ ViewModel: Exception loading trend leaderboard: ${e.message}")
        }
    }
    
    /**
     * Load ALL attendance trend leaderboard with latest attendance data (no pagination)
     */
    suspend fun loadAllAttendanceTrendLeaderboard() {
        // Unlike the memorization loaders, the old attendance list is not cleared and stays in
        // state until a new load succeeds.
        model._uiState.update {
            it.copy(isLoadingAttendanceTrendLeaderboard = true)
        }
        try {
            val periodText = if (semester != null) "Semester $semester $year" else "Year $year"
            println("📊 ViewModel: Loading ALL attendance trend leaderboard for $classroomId, $periodText")
            val result = model.attendanceRepository.getClassroomAttendanceTrendLeaderboard(
                classroomId,
                year,
                semester,
                100,  // Load all students
                0
            )
            
            if (result.isSuccess) {
                // Declared with var because each loop pass replaces it with the latest page, whose
                // hasMore value controls the loop.
                var response = result.getOrThrow()
                val allStudents = response.students.toMutableList()
                // The offset of each next page is the count gathered so far: after pages of 100
                // and 100 the next request starts at 200. The isNotEmpty check ends the loop when
                // a page returns no students even if hasMore is still true.
                while (response.hasMore && response.students.isNotEmpty()) {
                    // A failed later page throws from getOrThrow and goes to the catch below;
                    // pages already gathered are then dropped, because state is only written after
                    // the loop.
                    response = model.attendanceRepository.getClassroomAttendanceTrendLeaderboard(
                        classroomId,
                        year,
                        semester,
                        100,
                        allStudents.size
                    ).getOrThrow()
                    allStudents.addAll(response.students)
                }
                model._uiState.update {
                    it.copy(
                        attendanceTrendLeaderboard = allStudents,
                        isLoadingAttendanceTrendLeaderboard = false
                    )
                }
                println("✅ ViewModel: ALL attendance trend leaderboard loaded - ${allStudents.size} students")
            }
            
            result.onFailure { exception ->
                model._uiState.update {
                    it.copy(isLoadingAttendanceTrendLeaderboard = false)
                }
                println("❌ ViewModel: Failed to load attendance trend leaderboard: ${exception.message}")
            }
        } catch (e: Exception) {
            model._uiState.update {
                it.copy(isLoadingAttendanceTrendLeaderboard = false)
            }
            println("❌ ViewModel: Exception loading attendance trend leaderboard: ${e.message}")
        }
    }
    
    /**
     * Load ALL trend leaderboard with latest memorization data (no pagination)
     */
    suspend fun loadAllTrendLeaderboard() {
        // Same reset as the paged loader, since both write the same state fields.
        model._uiState.update {
            it.copy(
                isLoadingAllTrendLeaderboard = true,
                allTrendLeaderboard = emptyList(),
                trendLeaderboardHasMore = false,
                trendLeaderboardTotalCount = 0
            )
        }
        try {
            val periodText = if (semester != null) "Semester $semester $year" else "Year $year"
            println("📊 ViewModel: Loading ALL trend leaderboard for $classroomId, $periodText")
            // Sends one request of up to 100 students and does not loop, so a class larger than
            // that keeps hasMore set to true.
            val result = model.memorizationRepository.getClassroomTrendLeaderboard(
                classroomId,
                year,
                semester,
                100,  // Load all students
                0
            )
            
            if (result.isSuccess) {
                val response = result.getOrThrow()
                model._uiState.update {
                    it.copy(
                        allTrendLeaderboard = response.students,
                        trendLeaderboardHasMore = response.hasMore,
                        trendLeaderboardTotalCount = response.totalStudents,
                        isLoadingAllTrendLeaderboard = false
                    )
                }
                println("✅ ViewModel: ALL trend leaderboard loaded - ${response.students.size} students")
            }
            
            result.onFailure { exception ->
                model._uiState.update {
                    it.copy(isLoadingAllTrendLeaderboard = false)
                }
                println("❌ ViewModel: Failed to load all trend leaderboard: ${exception.message}")
            }
        } catch (e: Exception) {
            model._uiState.update {
                it.copy(isLoadingAllTrendLeaderboard = false)
            }
            println("❌ ViewModel: Exception loading all trend leaderboard: ${e.message}")
        }
    }
}
