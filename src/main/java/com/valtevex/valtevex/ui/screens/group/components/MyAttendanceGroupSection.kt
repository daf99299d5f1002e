package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsenceBreakdown
import com.valtevex.valtevex.shared.model.MemberAttendanceOverview
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.GroupMemberAttendanceTrendBottomSheet
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.GroupMembersAttendanceTrendBottomSheet
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.MemberAttendanceAnalyticsModal
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.loadMyAttendanceGroupSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.MyAttendanceSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.MyAttendanceTrendSheetColumnContent

@OptIn(ExperimentalMaterial3Api::class)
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


    // An admin also sees every member's attendance of a month or over a semester or year, and a
    // member's trend from either.
    val isAdmin = rememberIsGroupAdmin(model.groupId)
    val showMembers = remember { mutableStateOf(false) }
    val showMembersTrend = remember { mutableStateOf(false) }
    Column {
        if (isAdmin) {
            ValtevexButton(
                text = "Kehadiran Anggota",
                onClick = { showMembers.value = true },
                modifier = Modifier.padding(horizontal = 20.dp),
                leadingIcon = Icons.Rounded.Groups,
                fullWidth = true
            )
            ValtevexButton(
                text = "Tren Kehadiran Anggota",
                onClick = { showMembersTrend.value = true },
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                leadingIcon = Icons.AutoMirrored.Rounded.TrendingUp,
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
        if (showMembersTrend.value) {
            GroupMembersAttendanceTrendBottomSheet(
                groupId = model.groupId,
                onDismiss = { showMembersTrend.value = false },
                onMemberClick = { memberId, name -> showMembersTrend.value = false; trendMember.value = memberId to name }
            )
        }
        // A member's row opens that member's trend over the semester or year.
        trendMember.value?.let { (memberId, name) ->
            GroupMemberAttendanceTrendBottomSheet(
                groupId = model.groupId,
                memberId = memberId,
                memberName = name,
                onDismiss = { trendMember.value = null },
                content = {}
            )
        }
    }

    // The member's own trend over a semester (months 1-6 or 7-12) or the whole year.
    val trendPeriod = remember { mutableStateOf(Period.SEMESTER) }
    val trendYear = remember { mutableStateOf(selectedYear) }
    val trendSemester = remember { mutableStateOf(if (selectedMonth <= 6) 1 else 2) }
    if (showAttendanceTrendBottomSheet) {
        // The member's id arrives with the group's members; the trend loads once it is known.
        LaunchedEffect(trendPeriod.value, trendYear.value, trendSemester.value, model.uiState.currentMemberId) {
            when {
                trendPeriod.value == Period.SEMESTER && trendSemester.value == 1 -> model.loadMemberAttendanceTrend(trendYear.value, 1, 6)
                trendPeriod.value == Period.SEMESTER -> model.loadMemberAttendanceTrend(trendYear.value, 7, 12)
                else -> model.loadMemberAttendanceTrend(trendYear.value, 1, 12)
            }
        }
        ModalBottomSheet(
            onDismissRequest = { model.hideAttendanceTrendBottomSheet() },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = MaterialTheme.colorScheme.background
        ) {
            MyAttendanceTrendSheetColumnContent(
                isLoading = isLoadingTrend || memberAttendanceTrendData == null && trendError == null,
                errorMessage = trendError.orEmpty(),
                trendData = memberAttendanceTrendData ?: MemberAttendanceRangeData(MemberAttendanceOverview(), absenceBreakdown = AbsenceBreakdown()),
                onDismiss = { model.hideAttendanceTrendBottomSheet() },
                selectedPeriod = trendPeriod,
                selectedYear = trendYear,
                selectedSemester = trendSemester
            )
        }
    }
}
