/*
 * Loads a group's monthly attendance analytics and a paged leaderboard into shared Compose state,
 * either starting over or appending the next page. The loading, error, offset and hasMore holders
 * are read and written across calls, so the offset one call leaves behind is where the next page
 * starts.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry

/**
 * Year and month are read from state at call time. The leaderboard failure message is written
 * after the analytics one, so it replaces it when both fail.
 */
internal suspend fun loadData(
    reset: Boolean,
    getAnalytics: suspend (String, Int, Int) -> Result<GroupMemberAttendanceAnalytics>,
    groupId: String,
    getLeaderboard: suspend (String, Int, Int, Int, Int) -> Result<MemberAttendanceLeaderboard>,
    isLoading: MutableState<Boolean>,
    currentOffset: MutableState<Int>,
    leaderboard: MutableState<List<MemberAttendanceLeaderboardEntry>>,
    isLoadingMore: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedYear: State<Int>,
    selectedMonth: State<Int>,
    analytics: MutableState<GroupMemberAttendanceAnalytics?>,
    totalLeaderboardCount: MutableState<Int>,
    hasMore: MutableState<Boolean>
) {
    if (reset) {
        isLoading.value = true
        currentOffset.value = 0
        leaderboard.value = emptyList()
    } else {
        isLoadingMore.value = true
    }

    errorMessage.value = null

    // Load analytics (first load only)
    if (reset) {
        getAnalytics(groupId, selectedYear.value, selectedMonth.value)
            .onSuccess { analytics.value = it }
            .onFailure { errorMessage.value = it.message }
    }

    // Load leaderboard with pagination (page size 20)
    getLeaderboard(groupId, selectedYear.value, selectedMonth.value, 20, currentOffset.value)
        .onSuccess { result ->
            totalLeaderboardCount.value = result.totalCount

            if (reset) {
                leaderboard.value = result.leaderboard
            } else {
                leaderboard.value = leaderboard.value + result.leaderboard
            }

            // Offset advances by the rows actually returned: with a total of 45, pages of 20, 20
            // and 5 give offsets 20, 40 and 45, and hasMore true, true, false.
            currentOffset.value += result.leaderboard.size
            hasMore.value = leaderboard.value.size < totalLeaderboardCount.value
        }
        .onFailure { errorMessage.value = it.message }

    // Both flags clear whether the requests succeeded or failed.
    isLoading.value = false
    isLoadingMore.value = false
}
