/*
 * Starts loading a member's attendance trend as a child coroutine of the caller's scope and
 * returns at once. Each state holder is forwarded unchanged to loadGroupAttendanceTrend. Results,
 * loading flags and errors reach the UI only through those MutableStates. Cancelling the receiver
 * scope cancels the load too, because launch ties the coroutine to it.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchGroupMemberAttendanceTrend(
    attendanceRepository: AttendanceRepository,
    groupId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedPeriod: MutableState<GroupMemberAttendancePeriodRange?>,
    selectedSemester: MutableState<GroupMemberSemesterRange?>,
    selectedYear: MutableState<GroupMemberYearRange?>,
    trendAnalysis: MutableState<GroupMemberAttendanceTrendRange?>,
    monthlyData: MutableState<GroupMemberMonthlyAttendanceByYearRange?>,
    breakdown: MutableState<GroupMemberAttendanceBreakdownRange?>,
    isLoadingLeaderboard: MutableState<Boolean>,
    leaderboard: MutableState<List<GroupAttendanceSummary>>,
    totalCount: MutableState<Int>,
    hasMore: MutableState<Boolean>,
) {
    // The Job returned by launch is not kept. Overlapping calls therefore run side by side, and
    // nothing here stops or orders them.
    launch {
        loadGroupAttendanceTrend(
            attendanceRepository = attendanceRepository,
            groupId = groupId,
            isLoading = isLoading,
            errorMessage = errorMessage,
            selectedPeriod = selectedPeriod,
            selectedSemester = selectedSemester,
            selectedYear = selectedYear,
            trendAnalysis = trendAnalysis,
            monthlyData = monthlyData,
            breakdown = breakdown,
            isLoadingLeaderboard = isLoadingLeaderboard,
            leaderboard = leaderboard,
            totalCount = totalCount,
            hasMore = hasMore,
        )
    }
}
