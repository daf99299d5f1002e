/*
 * Renders a student's attendance tab from the view model's detail, attendance and selected-period
 * state, plus subscription state from an injected SubscriptionManager, all handed to
 * AttendanceTab. The selected period falls back to the current month and year. Monthly data loads
 * once on first composition if none is cached. Opening the trend sheet loads semester and yearly
 * data for the current date, and the sheet's callbacks load other periods through the same view
 * model.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.ui.screens.student.AttendanceTab
import com.valtevex.valtevex.ui.screens.student.StudentAttendanceTrendBottomSheet
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject
import kotlin.time.Clock

@Composable
fun StudentAttendanceTab(
    model: StudentDetailViewModel,
    onTryNow: () -> Unit = {}
) {
    //region 1. DATA
    val uiStateValue by model.uiState.collectAsState()
    val attendanceState by model.attendanceState.collectAsState()

    val subscriptionManager = koinInject<SubscriptionManager>()
    val localSubscription by subscriptionManager.localSubscription.collectAsState()


    // A subscription counts only when it is active and not expired; this flag controls both
    // AttendanceTab and whether the trend sheet is unlocked.
    val isSubscriptionActive = localSubscription.isActive && !localSubscription.isExpired

    // Until student detail is loaded the composable emits nothing; a later recomposition reaches
    // the code below once it is non-null.
    val studentDetail = uiStateValue.studentDetail ?: return
    val studentId = studentDetail.studentId
    //endregion

    //region 2. MONTH/YEAR FROM SELECTED PERIOD
    val currentDateTime = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    val selectedPeriodState by model.selectedPeriod.collectAsState()
    // selectedPeriod holds month first and year second; when it is null the current month and year
    // from the remembered clock reading are used.
    val selectedMonth = selectedPeriodState?.first ?: currentDateTime.monthNumber
    val selectedYear = selectedPeriodState?.second ?: currentDateTime.year
    //endregion

    //region 3. STATE
    val showTrendSheet = remember { mutableStateOf(false) }
    //endregion

    //region 4. EFFECTS
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition and skips loading when a
        // breakdown is already present; later period changes go through updateSelectedPeriod.
        if (attendanceState.timeBreakdown.isEmpty()) {
            model.loadMonthlyAttendance(selectedMonth, selectedYear)
        }
    }
    //endregion

    //region 5. DATA EXTRACTION
    val timeBreakdown = attendanceState.timeBreakdown
    val previousMonthLog = attendanceState.previousMonthLog
    //endregion

    //region 6. UI

    AttendanceTab(
        attendanceState.attendanceLog,
        attendanceState.isLoading,
        selectedMonth,
        selectedYear,
        { month, year -> model.updateSelectedPeriod(month, year) },
        timeBreakdown,
        previousMonthLog,
        { showTrendSheet.value = true },
        isSubscriptionActive,
        onTryNow
    )
    if (showTrendSheet.value) {
        // The semester comes from the current date, not the selected period: months 1–6 give
        // semester 1 and 7–12 give 2, so month 9 gives Semester(year, 2).
        val selectedSemester = Semester(
            currentDateTime.year,
            if (currentDateTime.monthNumber <= 6) 1 else 2
        )

        // Closing the sheet removes this effect from composition, so both loads run again each
        // time the sheet opens.
        LaunchedEffect(Unit) {
            model.loadSemesterAttendance(selectedSemester.number, selectedSemester.year)
            model.loadYearlyAttendance(currentDateTime.year)
        }
        StudentAttendanceTrendBottomSheet(
            title = studentDetail.name,
            onDismiss = { showTrendSheet.value = false },
            semester = selectedSemester,
            selectedYear = currentDateTime.year,
            semesterData = attendanceState.attendanceSemester,
            yearData = attendanceState.attendanceYear,
            previousYearData = attendanceState.attendancePreviousYear,
            isUnlocked = isSubscriptionActive,
            onPeriodChange = { },
            onYearChange = { year -> model.loadYearlyAttendance(year) },
            onSemesterChange = { semester -> model.loadSemesterAttendance(semester.number, semester.year) },
            onUpgrade = onTryNow
        )
    }
    //endregion
}
