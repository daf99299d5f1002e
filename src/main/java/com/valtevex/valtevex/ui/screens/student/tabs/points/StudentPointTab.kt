/*
 * Renders the student's memorization-points tab, reading the view model's UI, points and
 * selected-period flows and rendering nothing until a student detail exists. The shown month and
 * year come from the selected period, or from the clock when none is chosen. Month changes from
 * the header picker or the monthly view go back to the view model through updateSelectedPeriod. On
 * entry the tab loads the month's points once if none are held, and fetches classroom and group
 * records for display. The trend sheet asks for semester and yearly points only when they are
 * missing.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.components.PointSystemInfoDialog
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.components.getIndonesianMonthName
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.MonthlyView
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import org.koin.compose.koinInject

/**
 * onDismiss is also passed as the upgrade handler in both dialogs and as the monthly view's
 * refresh handler.
 */
@Composable
fun StudentPointTab(
    model: StudentDetailViewModel,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {}
) {
    val uiState by model.uiState.collectAsState()
    val pointsState by model.pointsState.collectAsState()
    // Returning here skips every effect and element below until the view model holds a student
    // detail.
    val studentDetail = uiState.studentDetail ?: return
    val studentId = studentDetail.studentId
    val classroomId = studentDetail.classroom?.classroomId
    val groupId = studentDetail.group?.groupId

    // Remembered, so the clock is read once while this tab stays composed, and every default below
    // uses that instant.
    val now = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }

    val selectedPeriod by model.selectedPeriod.collectAsState()
    // The selected period is read as (month, year). Null falls back to the current month, so in
    // March 2025 the tab shows month 3 of 2025.
    val effectiveYear = selectedPeriod?.second ?: now.year
    val effectiveMonth = selectedPeriod?.first ?: now.month.number

    // Months 1 to 6 map to semester 1 and months 7 to 12 to semester 2, so August 2025 gives
    // Semester(2025, 2).
    val defaultSemester = remember { 
        Semester(
            now.year,
            if (now.month.number <= 6) 1 else 2
        )
    }

    // The trend sync below re-requests the semester already loaded, or the clock's semester when
    // none is loaded.
    val selectedSemester = pointsState.semesterPoints?.let {
        Semester(it.year, it.semester)
    } ?: defaultSemester

    // The year to sync for the trend sheet is the year of the loaded yearly points, or the current
    // year when none are loaded.
    val effectiveYearYear = pointsState.yearlyPoints?.year ?: now.year

    // Koin dependencies
    val classroomRepository: ClassroomRepository = koinInject()
    val groupRepository: GroupRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    val coroutineScope = rememberCoroutineScope()

    // Observe subscription status from SubscriptionManager
    val localSubscription by subscriptionManager.localSubscription.collectAsState()
    // A subscription counts as premium only when it is active and also not expired. This decides
    // how many months the picker offers.
    val isActuallyPremium = localSubscription.isActive && !localSubscription.isExpired

    val monthlyData = pointsState.monthlyPoints
    val semesterData = pointsState.semesterPoints
    val yearlyData = pointsState.yearlyPoints
    
    // States for metadata
    var classroom by remember { mutableStateOf<Classroom?>(null) }
    var group by remember { mutableStateOf<Group?>(null) }
    var showPointInfo by remember { mutableStateOf(false) }
    var showTrendSheet by remember { mutableStateOf(false) }

    // Initial load
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the tab enters composition. It is skipped when
        // monthly data already exists or a load is running, so a return to the tab does not
        // refetch.
        if (monthlyData == null && pointsState.isLoadingMonthly.not()) {
            println("🔍 StudentPointTab: No data, loading initial points")
            model.loadMonthlyPoints(effectiveMonth, effectiveYear)
        }
    }
    
    // Load classroom and group info
    LaunchedEffect(classroomId, groupId) {
        // Re-runs whenever the classroom or group id changes. The fetch is launched in the
        // remembered scope of this composable.
        coroutineScope.launch {
            // The setters are passed as lambdas so the loader writes straight into the remembered
            // classroom and group state.
            loadClassroomAndGroup(classroomId, groupId, classroomRepository, { classroom = it }, groupRepository, { group = it })
        }
    }

    // The monthly view's callbacks step one month with wrap-around. onMonthChanged goes back, so
    // month 1 of 2025 becomes 12 of 2024. onYearChanged goes forward, so month 12 of 2025 becomes
    // 1 of 2026.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        var showMonthPicker by remember { mutableStateOf(false) }
        // Month 3 of 2025 shows as the Indonesian name of month 3 followed by " 2025".
        val monthYearDisplay = "${getIndonesianMonthName(effectiveMonth)} $effectiveYear"

        // 1. Header
        TabHeader(
            title = monthYearDisplay,
            subtitle = "Poin Hafalan",
            onTitleClick = { showMonthPicker = true },
            onInfoClick = { showPointInfo = true }
        )

        if (showMonthPicker) {
            // The picker reports (year, month) but updateSelectedPeriod takes (month, year), hence
            // the swapped order. Non-premium users get an availableMonthsCount of 2, and premium
            // users get Int.MAX_VALUE.
            MonthYearPickerDialog(
                selectedYear = effectiveYear,
                selectedMonth = effectiveMonth,
                currentYear = now.year,
                currentMonth = now.month.number,
                onDismiss = { showMonthPicker = false },
                onMonthYearSelected = { year, month ->
                    model.updateSelectedPeriod(month, year)
                    showMonthPicker = false
                },
                isPremium = isActuallyPremium,
                availableMonthsCount = if (isActuallyPremium) Int.MAX_VALUE else 2,
                onUpgradeClick = onDismiss
            )
        }

        // 2. Content: Monthly View
        MonthlyView(
            selectedYear = effectiveYear,
            selectedMonthIndex = effectiveMonth,
            onMonthChanged = {
                val prevM = if (effectiveMonth == 1) 12 else effectiveMonth - 1
                val prevY = if (effectiveMonth == 1) effectiveYear - 1 else effectiveYear
                model.updateSelectedPeriod(prevM, prevY)
            },
            onYearChanged = {
                val nextM = if (effectiveMonth == 12) 1 else effectiveMonth + 1
                val nextY = if (effectiveMonth == 12) effectiveYear + 1 else effectiveYear
                model.updateSelectedPeriod(nextM, nextY)
            },
            isLoadingMonthly = pointsState.isLoadingMonthly,
            monthlyPoints = monthlyData,
            classroom = classroom,
            group = group,
            state = pointsState,
            onRefresh = onDismiss // Pass down
        )

        // 3. Trends Button
        ValtevexButton(
            text = "Tren Semester & Tahunan",
            onClick = { showTrendSheet = true },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.Rounded.BarChart
        )

        Spacer(modifier = Modifier.height(20.dp))

        if (showPointInfo) {
            PointSystemInfoDialog(onDismiss = { showPointInfo = false })
        }

        // Trend Bottom Sheet (for Semester & Year)
        if (showTrendSheet) {
            // This sits inside the if, so it leaves composition when the sheet closes and runs
            // again each time the sheet opens.
            LaunchedEffect(Unit) { 
                syncSemesterPoints(model, semesterData, selectedSemester, yearlyData, effectiveYearYear) 
            }

            // The sheet's semester and year pickers load directly, with no null check. The loading
            // flag is true while either request is in flight. currentSemester and currentYear
            // always come from the clock, not from the loaded data.
            StudentPointTrendSheet(
                studentId = studentId,
                onDismiss = { showTrendSheet = false },
                currentSemester = defaultSemester,
                currentYear = now.year,
                pointsSemester = semesterData,
                pointsYear = yearlyData,
                classroom = classroom,
                group = group,
                isLoading = pointsState.isLoadingSemester || pointsState.isLoadingYearly,
                onSemesterChange = { semester -> model.loadSemesterPoints(semester = semester.number, year = semester.year) },
                onYearChange = { year -> model.loadYearlyPoints(year) },
                onUpgradeClick = onDismiss
            )
        }
    }
}
