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
        // A year of 0 means no month has been chosen yet, so returning to a screen that already
        // has a selection neither resets it to today nor reloads. The check uses the state as it
        // is when the effect starts, which happens once per entry into composition.
        if (state.selectedAttendanceYear == 0) {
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
            onDismiss = { viewModel.dismissAttendanceTrendDialog() },
            onAttendanceAction = onAttendanceAction
        )
    }

    // A null month is shown as 1 (January) until one is selected.
    ClassroomAttendanceSection(
        classroomId = classroomId,
        attendanceBreakdown = state.attendanceBreakdown,
        isLoadingAttendance = state.isLoadingAttendance,
        attendanceError = state.attendanceError,
        selectedAttendanceYear = state.selectedAttendanceYear,
        selectedAttendanceMonth = state.selectedAttendanceMonth ?: 1,
        onYearMonthSelected = { year, month ->
            viewModel.selectYearAndMonth(year, month)
            viewModel.loadAttendanceBreakdown(classroomId)
        },
        onOpenMonthPicker = { viewModel.openAttendanceMonthPicker() },
        onDismissMonthPicker = { viewModel.dismissAttendanceMonthPicker() },
        showMonthPickerDialog = state.showAttendanceMonthPicker,
        onOpenAttendanceInfo = { viewModel.openAttendanceInfo() },
        onDismissAttendanceInfoDialog = { viewModel.dismissAttendanceInfo() },
        showAttendanceInfoDialog = state.showAttendanceInfoDialog,
        onOpenAttendanceTrendDialog = { viewModel.openAttendanceTrendDialog() },
        onAttendanceAction = onAttendanceAction,
        attendanceLeaderboard = state.attendanceLeaderboard,
        isLoadingMoreAttendanceLeaderboard = state.isLoadingMoreAttendanceLeaderboard,
        hasMoreAttendanceLeaderboard = state.hasMoreAttendanceLeaderboard,
        totalAttendanceLeaderboardStudents = state.totalAttendanceLeaderboardStudents,
        onLoadMoreLeaderboard = { viewModel.loadMoreAttendanceLeaderboard(classroomId) },
        modifier = modifier
    )
}
