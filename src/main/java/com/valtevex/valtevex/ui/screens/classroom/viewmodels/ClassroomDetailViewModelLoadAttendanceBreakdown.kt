/*
 * Loads a classroom's attendance breakdown for a year, or one month of it, into the view model's
 * UI state. It raises the loading flag and tries CacheManager unless forceRefresh is set;
 * otherwise it asks attendanceRepository and stores any fetched result for five minutes. A
 * breakdown from either cache or network is followed by loadAttendanceLeaderboard, while failures
 * and exceptions clear the breakdown and set attendanceError instead.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.update

/**
 * Load attendance breakdown for entire classroom
 */
internal suspend fun ClassroomDetailViewModel.loadAttendanceBreakdown(
    classroomId: String,
    year: Int,
    month: Int?,
    forceRefresh: Boolean,
) {
    // Clears any earlier error before work starts; every branch below sets isLoadingAttendance
    // back to false.
    _uiState.update { it.copy(isLoadingAttendance = true, attendanceError = null) }

    try {
        // A null month becomes 0 in the key, so a whole-year request for 2024 uses (classroomId,
        // 2024, 0).
        val cacheKey = CacheKeys.classroomAttendanceBreakdown(classroomId, year, month ?: 0)
        // forceRefresh only bypasses the read; the fetched result below still overwrites the
        // entry.
        val cached = if (!forceRefresh) CacheManager.get<ClassroomAttendanceBreakdown>(cacheKey) else null

        if (cached != null) {
            println("✅ ClassroomDetailViewModel: Using cached attendance breakdown")
            _uiState.update {
                it.copy(
                    attendanceBreakdown = cached,
                    isLoadingAttendance = false,
                    attendanceError = null
                )
            }
            // The leaderboard is loaded here as well, since returning skips the fetch path below.
            loadAttendanceLeaderboard(classroomId)
            return
        }

        println("📊 ViewModel: Loading attendance breakdown for classroomId: $classroomId, year: $year, month: $month")

        val result = attendanceRepository.getClassroomAttendanceBreakdown(
            classroomId = classroomId,
            year = year,
            month = month
        )

        if (result.isSuccess) {
            val breakdown = result.getOrNull()!!
            // Non-forced calls with the same key within five minutes take the cached branch above.
            CacheManager.put(cacheKey, breakdown, 5.minutes)

            _uiState.update {
                it.copy(
                    attendanceBreakdown = breakdown,
                    isLoadingAttendance = false,
                    attendanceError = null
                )
            }
            println("✅ ViewModel: Attendance breakdown loaded successfully (cached)")
            println("   - Average rate: ${breakdown.overview.averageAttendanceRate}%")
            println("   - Total sessions: ${breakdown.overview.totalSessions}")
            println("   - Students needing attention: ${breakdown.studentsNeedingAttention.size}")

            // Also load leaderboard
            loadAttendanceLeaderboard(classroomId)

        } else {
            // On failure the previous breakdown is dropped and no leaderboard load is started.
            _uiState.update {
                it.copy(
                    attendanceBreakdown = null,
                    isLoadingAttendance = false,
                    attendanceError = "Gagal memuat data: ${result.exceptionOrNull()?.message}"
                )
            }
            println("❌ ViewModel: Failed to load attendance breakdown: ${result.exceptionOrNull()?.message}")
        }

    } catch (e: Exception) {
        // Also reached if the cache, repository or leaderboard call throws; a null message falls
        // back to a fixed text.
        _uiState.update {
            it.copy(
                attendanceBreakdown = null,
                isLoadingAttendance = false,
                attendanceError = e.message ?: "Unknown error"
            )
        }
        println("❌ ViewModel: Exception loading attendance breakdown: ${e.message}")
    }
}
