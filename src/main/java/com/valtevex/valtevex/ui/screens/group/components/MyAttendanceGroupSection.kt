package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.loadMyAttendanceGroupSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.MyAttendanceSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.MyAttendanceTrendSheet

@Composable
fun MyAttendanceGroupSection(
    model: GroupDetailViewModel,
) {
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

    MyAttendanceTrendSheet(
        isVisible = showAttendanceTrendBottomSheet,
        onDismiss = { model.hideAttendanceTrendBottomSheet() },
        data = memberAttendanceTrendData,
        isLoading = isLoadingTrend,
        title = null,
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
