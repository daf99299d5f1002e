/*
 * Starts loadData on a new coroutine in the receiver scope, so a non-suspending caller such as a
 * click handler can trigger a load and return at once.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry

/**
 * The Job from launch is not returned, so a single load cannot be cancelled or awaited on its own;
 * it ends with the scope.
 */
fun CoroutineScope.launchMemberAttendanceLoad(
    reset: Boolean,
    getAnalytics: suspend (String, Int, Int) -> Result<GroupMemberAttendanceAnalytics>,
    groupId: String,
    getLeaderboard: suspend (String, Int, Int, Int, Int) -> Result<MemberAttendanceLeaderboard>,
    isLoading: MutableState<Boolean>,
    currentOffset: MutableState<Int>,
    leaderboard: MutableState<List<MemberAttendanceLeaderboardEntry>>,
    isLoadingMore: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedYear: MutableState<Int>,
    selectedMonth: MutableState<Int>,
    analytics: MutableState<GroupMemberAttendanceAnalytics?>,
    totalLeaderboardCount: MutableState<Int>,
    hasMore: MutableState<Boolean>
) {
    this.launch {
        // Arguments are passed by position, so their order must match loadData's parameter list
        // exactly.
        loadData(
            reset,
            getAnalytics,
            groupId,
            getLeaderboard,
            isLoading,
            currentOffset,
            leaderboard,
            isLoadingMore,
            errorMessage,
            selectedYear,
            selectedMonth,
            analytics,
            totalLeaderboardCount,
            hasMore,
        )
    }
}
