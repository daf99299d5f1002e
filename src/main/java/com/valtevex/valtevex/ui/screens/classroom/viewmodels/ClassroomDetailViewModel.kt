package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.ClassroomBreakdown
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.minutes

/**
 * Loads classroom points breakdown, needing attention, and top performers.
 */
suspend fun ClassroomDetailViewModel.loadPointsOverview(
    classroomId: String,
    year: Int,
    month: Int,
    forceRefresh: Boolean = false
) {
    _uiState.update { it.copy(isMonthlyStatsLoading = true, error = null) }

    try {
        val cacheKey = CacheKeys.classroomStats(classroomId, year, month)

        // LOAD 1: Points Breakdown (with cache)
        val cachedBreakdown = if (!forceRefresh) {
            // forceRefresh skips the cache read only. A successful fetch still overwrites the
            // entry under the same key.
            CacheManager.get<ClassroomBreakdown>(cacheKey)
        } else null

        if (cachedBreakdown != null) {
            println("\u2705 ClassroomDetailViewModel: Using cached points breakdown")

            val targetAchievement = cachedBreakdown.targetAchievement
            _uiState.update {
                it.copy(
                    classroomBreakdown = cachedBreakdown,
                    studentsAchievedTarget = targetAchievement.studentsAchieved,
                    totalStudents = targetAchievement.totalStudents,
                    monthlyPointsTarget = targetAchievement.targetPoints
                )
            }
        } else {
            val breakdownResult = memorizationRepository.getClassroomBreakdown(classroomId, year, month)

            // Only successes are cached, for 5 minutes. After a failure, the next call goes to the
            // repository again.
            breakdownResult.onSuccess { response ->
                CacheManager.put(cacheKey, response, 5.minutes)

                val targetAchievement = response.targetAchievement
                _uiState.update {
                    it.copy(
                        classroomBreakdown = response,
                        studentsAchievedTarget = targetAchievement.studentsAchieved,
                        totalStudents = targetAchievement.totalStudents,
                        monthlyPointsTarget = targetAchievement.targetPoints
                    )
                }

                println("\u2705 Loaded classroom breakdown with target achievement (cached)")
                println("\u2705 Target: ${targetAchievement.studentsAchieved}/${targetAchievement.totalStudents} students (${targetAchievement.achievementPercentage}%)")
            }.onFailure { error ->
                println("\u274c Failed to load classroom breakdown: ${error.message}")
            }
        }

        // LOAD 2: Students Needing Attention
        val needingAttentionResult = memorizationRepository.getStudentsNeedingAttention(classroomId, year, month)
        // Unlike the breakdown, this is never cached and is fetched on every call.
        needingAttentionResult.onSuccess { response ->
            _uiState.update {
                it.copy(studentsNeedingAttention = response)
            }
            println("\u2705 Loaded students needing attention: ${response.students.size} students")
        }.onFailure { error ->
            println("\u274c Failed to load students needing attention: ${error.message}")
        }

        // LOAD 3: Top Performers (SKIP if already loaded)
        if (_uiState.value.topPerformers.isNotEmpty()) {
            // This check ignores forceRefresh, classroomId, year and month. Any non-empty list is
            // kept, even one loaded for another month.
            println("\u2705 Skipping leaderboard load - already have ${_uiState.value.topPerformers.size} performers")
        } else {
            // Only the first page of 10 is requested. hasMore tells whether further entries exist
            // beyond it.
            val leaderboardResult = memorizationRepository
                .getClassroomPointsLeaderboard(classroomId, year, month, limit = 10, offset = 0)

            if (leaderboardResult.isSuccess) {
                val leaderboardResponse = leaderboardResult.getOrThrow()

                val leaderboardEntries = leaderboardResponse.students.map { student ->
                    LeaderboardEntry(
                        rank = student.rank,
                        studentId = student.studentId,
                        studentName = student.studentName,
                        totalPoints = student.totalPoints,
                        ziyadahPoints = student.ziyadahPoints,
                        murojaahPoints = student.murojaahPoints,
                        ziyadahCount = student.ziyadahCount,
                        murojaahCount = student.murojaahCount
                    )
                }

                _uiState.update {
                    it.copy(
                        topPerformers = leaderboardEntries,
                        hasMorePerformers = leaderboardResponse.hasMore,
                        totalStudentsInLeaderboard = leaderboardResponse.totalStudents
                    )
                }

                println("\u2705 Loaded ${leaderboardEntries.size} top performers (${leaderboardResponse.totalStudents} total), hasMore: ${leaderboardResponse.hasMore}")
            } else {
                leaderboardResult.onFailure { error ->
                    println("\u274c Failed to load top performers: ${error.message}")
                }
            }
        }

    } catch (e: Exception) {
        _uiState.update {
            // Only thrown exceptions reach this point. Failed Results from the three loads are
            // printed but leave error null, because it was cleared at the start.
            it.copy(error = e.message)
        }
        println("\u274c Error loading classroom data: ${e.message}")
    } finally {
        // This runs after success, failure or an exception, so the loading flag never stays true.
        _uiState.update {
            it.copy(isMonthlyStatsLoading = false)
        }
        // This is set even when loads failed or threw, so it records that an attempt finished, not
        // that data arrived.
        isPointsLoaded = true
    }
}
