package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.MemberAttendanceAnalyticsModal
import kotlinx.coroutines.launch
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.loadMyAttendanceGroupSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.MyAttendanceSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.MyAttendanceTrendSheet

@Composable
fun MyAttendanceGroupSection(
    model: GroupDetailViewModel,
) {
    val scope = rememberCoroutineScope()
    val memberAttendanceBreakdown = model.memberAttendanceBreakdown
    val isLoadingMemberAttendance = model.isLoadingMemberAttendance
    val memberAttendanceError = model.memberAttendanceError
    val selectedYear = model.selectedYear
    val selectedMonth = model.selectedMonth
    val showAttendanceMonthPicker = model.uiState.showAttendanceMonthPicker
    val showAttendanceInfoDialog = model.uiState.showAttendanceInfoDialog
    val showAttendanceTrendBottomSheet = model.uiState.showAttendanceTrendBottomSheet
    val memberAttendanceTrendData = model.uiState.memberAttendanceTrendData
    val isLoadingTrend = model.uiState.isLoadingTrend
    val trendError = model.uiState.trendError

    // Changing the year or month cancels the running load and starts a new one for the new period.
    LaunchedEffect(selectedYear, selectedMonth, model.uiState.currentMemberId) {
        model.loadMyAttendanceGroupSection(selectedYear, selectedMonth)
    }


    // An admin also sees every member's attendance, and a member's trend from there.
    val isAdmin = rememberIsGroupAdmin(model.groupId)
    val showMembers = remember { mutableStateOf(false) }
    Column {
        if (isAdmin) {
            ValtevexButton(
                text = "Kehadiran Anggota",
                onClick = { showMembers.value = true },
                modifier = Modifier.padding(horizontal = 20.dp),
                leadingIcon = Icons.Rounded.Groups,
                fullWidth = true
            )
        }
        MyAttendanceSection(
            breakdown = memberAttendanceBreakdown,
            isLoading = isLoadingMemberAttendance,
            errorMessage = memberAttendanceError,
            year = selectedYear,
            month = selectedMonth,
            onMonthChange = { year, month -> model.selectAttendancePeriod(year, month) },
            onBackClick = { model.showAttendanceMonthPicker() },
            onDismissMonthPicker = { model.hideAttendanceMonthPicker() },
            showMonthPicker = showAttendanceMonthPicker,
            onMonthClick = { model.showAttendanceInfoDialog() },
            onDismissAlert = { model.hideAttendanceInfoDialog() },
            showAlert = showAttendanceInfoDialog,
            onViewTrendClick = { model.showAttendanceTrendBottomSheet() },
            onRetry = { model.loadMemberAttendanceBreakdown(forceRefresh = true) }
        )
    }
    if (isAdmin) {
        val trendMember = remember { mutableStateOf<Pair<String, String>?>(null) }
        val memberTrend = remember { mutableStateOf<MemberAttendanceRangeData?>(null) }
        val isLoadingMemberTrend = remember { mutableStateOf(false) }
        if (showMembers.value) {
            MemberAttendanceAnalyticsModal(
                groupId = model.groupId,
                year = selectedYear,
                month = selectedMonth,
                onDismiss = { showMembers.value = false },
                getAnalytics = model::getGroupMemberAttendanceAnalytics,
                getLeaderboard = model::getGroupMemberAttendanceLeaderboard,
                onMemberSelected = { memberId, name -> showMembers.value = false; trendMember.value = memberId to name }
            )
        }
        trendMember.value?.let { (memberId, name) ->
            MyAttendanceTrendSheet(
                isVisible = true,
                onDismiss = { trendMember.value = null; memberTrend.value = null },
                data = memberTrend.value,
                isLoading = isLoadingMemberTrend.value,
                title = name,
                onLoadData = { period, year, semester ->
                    val (start, end) = when {
                        period == Period.SEMESTER && semester == 1 -> 1 to 6
                        period == Period.SEMESTER -> 7 to 12
                        else -> 1 to 12
                    }
                    scope.launch {
                        isLoadingMemberTrend.value = true
                        memberTrend.value = model.memberAttendanceRepository
                            .getMemberAttendanceBreakdownRange(memberId, model.groupId, year, start, end).getOrNull()
                        isLoadingMemberTrend.value = false
                    }
                }
            )
        }
    }

    MyAttendanceTrendSheet(
        isVisible = showAttendanceTrendBottomSheet,
        onDismiss = { model.hideAttendanceTrendBottomSheet() },
        data = memberAttendanceTrendData,
        isLoading = isLoadingTrend,
        title = "Tren Kehadiran Saya",
        onLoadData = { period, year, semester ->
            // A semester covers months 1-6 or 7-12; any other period covers the whole year.
            when {
                period == Period.SEMESTER && semester == 1 -> model.loadMemberAttendanceTrend(year, 1, 6)
                period == Period.SEMESTER -> model.loadMemberAttendanceTrend(year, 7, 12)
                else -> model.loadMemberAttendanceTrend(year, 1, 12)
            }
        }
    )
}
