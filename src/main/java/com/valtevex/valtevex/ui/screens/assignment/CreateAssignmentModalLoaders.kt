/*
 * Three private suspend helpers load data for the assignment screens. One fetches a single Quran
 * page and reports the result and a loading flag through caller-supplied setters. Two fetch the
 * classroom attendance leaderboard at offset 0 and write it into the view model's `_uiState` flow:
 * one takes up to 100 rows, the other up to 10. Both leaderboard loaders replace the student list
 * rather than append to it, so whichever finishes last sets the list.
 */
package com.valtevex.valtevex.ui.screens.assignment

import com.valtevex.valtevex.shared.model.AttendanceLeaderboardResponse
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlinx.coroutines.flow.update

private suspend fun loadQuranPage(
    quranRepository: QuranRepository,
    pageNumber: Int,
    setIsLoadingQuranData: (Boolean) -> Unit,
    setCurrentQuranPageData: (QuranPageModel?) -> Unit
) {
    // The flag is raised before the request and lowered after `fold`, whichever branch ran.
    setIsLoadingQuranData(true)
    // `fold` calls exactly one of the two lambdas, depending on whether the `Result` holds a page
    // or a failure.
    quranRepository.getQuranPage(pageNumber).fold(
        onSuccess = { pageData ->
            setCurrentQuranPageData(pageData)
        },
        onFailure = { error ->
            // The previous page data is cleared so it is not shown as the requested page
            setCurrentQuranPageData(null)
            println("❌ Failed to load Quran page $pageNumber: ${error.message}")
        }
    )
    setIsLoadingQuranData(false)
}

/**
 * Load attendance leaderboard data (up to 100 students) for a classroom
 */
private suspend fun loadAllAttendanceLeaderboard(
    viewModel: ClassroomDetailViewModel, 
    classroomId: String, 
    year: Int, 
    month: Int?
) {
    // The flag is raised before the request and cleared on all three exits: success, failure
    // `Result` and thrown exception.
    viewModel._uiState.update { it.copy(isLoadingMoreAttendance = true) }
    
    try {
        println("📊 ViewModel: Loading ALL attendance leaderboard for classroomId: $classroomId, year: $year, month: $month")
        
        // Offset 0 with limit 100 always returns the first 100 rows at most; `hasMore` in the
        // response shows whether more students exist beyond them.
        val result = viewModel.attendanceRepository.getClassroomAttendanceLeaderboard(
            classroomId = classroomId,
            year = year,
            month = month,
            limit = 100,
            offset = 0   // Start from beginning
        )
        
        // Because the list is replaced, repeating this call yields the same first page instead of
        // growing the list.
        result.onSuccess { response ->
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    attendanceStudents = response.students, // Replace all data
                    isLoadingMoreAttendance = false,
                    totalAttendanceStudents = response.totalStudents,
                    hasMoreAttendance = response.hasMore
                )
            }
            println("✅ ViewModel: ALL attendance leaderboard loaded - ${response.students.size} students")
        }.onFailure { error ->
            viewModel._uiState.update { 
                it.copy(
                    isLoadingMoreAttendance = false
                ) 
            }
            println("❌ ViewModel: Failed to load all attendance leaderboard: ${error.message}")
        }
    } catch (e: Exception) {
        // This branch handles an exception thrown by the call itself rather than one returned
        // inside the `Result`.
        viewModel._uiState.update { 
            it.copy(
                isLoadingMoreAttendance = false
            ) 
        }
        println("❌ ViewModel: Exception loading all attendance leaderboard: ${e.message}")
    }
}

/**
 * Load attendance leaderboard data for a classroom
 */
private suspend fun loadAttendanceLeaderboard(
    viewModel: ClassroomDetailViewModel, 
    classroomId: String, 
    year: Int, 
    month: Int?
) {
    // No loading state or error is set for this load
    try {
        println("📊 ViewModel: Loading attendance leaderboard for classroomId: $classroomId")
        
        // Limit 10 writes the same three state fields as the 100-row loader, so a later result
        // from either one overwrites the other's list.
        val result = viewModel.attendanceRepository.getClassroomAttendanceLeaderboard(
            classroomId = classroomId,
            year = year,
            month = month,
            limit = 10,
            offset = 0
        )
        
        result.onSuccess { response: AttendanceLeaderboardResponse ->
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    attendanceStudents = response.students,
                    totalAttendanceStudents = response.totalStudents,
                    hasMoreAttendance = response.hasMore
                )
            }
            println("✅ ViewModel: Attendance leaderboard loaded - ${response.students.size} students, hasMore=${response.hasMore}")
        }.onFailure { error: Throwable ->
            // Failures are only logged
            println("❌ ViewModel: Failed to load attendance leaderboard: ${error.message}")
        }
    } catch (e: Exception) {
        // Exceptions are only logged
        println("❌ ViewModel: Exception loading attendance leaderboard: ${e.message}")
    }
}
