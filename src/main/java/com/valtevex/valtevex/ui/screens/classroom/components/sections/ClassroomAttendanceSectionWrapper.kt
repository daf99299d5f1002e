package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomAttendanceTrendBottomSheet
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

@Composable
fun ClassroomAttendanceSectionWrapper(
    classroomId: String,
    viewModel: ClassroomDetailViewModel,
    onAttendanceAction: (Any) -> Unit,
    modifier: Modifier
) {
    val state by viewModel.uiState.collectAsState()

    // On first display, select the current month and load its attendance
    LaunchedEffect(Unit) {
        // A null month means no month has been chosen yet, so returning to a screen that already
        // has a selection neither resets it to today nor reloads. The check uses the state as it
        // is when the effect starts, which happens once per entry into composition.
        if (state.selectedAttendanceMonth == null) {
            val now = Clock.System.now()
            // Uses the device's time zone, so near midnight at a month boundary the month follows
            // the local date rather than UTC.
            val localDate = now.toLocalDateTime(TimeZone.currentSystemDefault())
            viewModel.initializeAttendance(localDate.year, localDate.month.number)
            // Called after the selection is set, in the same order as onYearMonthSelected.
            viewModel.loadAttendanceBreakdown(classroomId)
        }
    }

    // Attendance trend sheet, shown when requested from the section
    if (state.showAttendanceTrendDialog) {
        ClassroomAttendanceTrendBottomSheet(
            classroomId = classroomId,
            onDismissRequest = { viewModel.hideAttendanceTrendDialog() },
            onStudentClick = onAttendanceAction
        )
    }

    // A null month is shown as 1 (January) until one is selected.
    ClassroomAttendanceSection(
        title = "Kehadiran",
        breakdown = state.attendanceBreakdown,
        isLoading = state.isLoadingAttendance,
        errorMessage = state.attendanceError,
        selectedYear = state.selectedAttendanceYear,
        selectedMonth = state.selectedAttendanceMonth ?: 1,
        onMonthYearSelected = { year, month ->
            viewModel.selectAttendancePeriod(year, month, classroomId)
        },
        onBack = { viewModel.showAttendanceMonthPicker() },
        onMonthPickerDismiss = { viewModel.hideAttendanceMonthPicker() },
        showMonthYearPicker = state.showAttendanceMonthPicker,
        onInfoClick = { viewModel.showAttendanceInfoDialog() },
        onAttendanceInfoDismiss = { viewModel.hideAttendanceInfoDialog() },
        showAttendanceInfo = state.showAttendanceInfoDialog,
        onTrendClick = { viewModel.showAttendanceTrendDialog() },
        onNavigateToStudent = onAttendanceAction,
        attendanceLeaderboard = state.attendanceLeaderboard,
        isLoadingMore = state.isLoadingMoreAttendanceLeaderboard,
        hasMoreLeaderboard = state.hasMoreAttendanceLeaderboard,
        totalLeaderboardStudents = state.totalAttendanceLeaderboardStudents,
        onLoadMore = { viewModel.loadMoreAttendanceLeaderboard(classroomId) },
        onRetry = { viewModel.refreshAttendance(classroomId) },
        modifier = modifier
    )
}
