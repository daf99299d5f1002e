/*
 * Composables for a modal bottom sheet that shows a group's attendance trend, with small card,
 * summary and navigator helpers. The sheet gets the repository from the current Koin scope and
 * keeps the selected period, semester and year, plus the loaded data and loading flags, in
 * remembered MutableState holders. A LaunchedEffect keyed on the three selection values calls
 * loadMonthlyTrends with those holders, and the same holders go to
 * GroupAttendanceTrendBottomSheetContent. A change to any selection value restarts the load.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupAttendanceTopPerformer
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.currentKoinScope

/**
 * Wraps the classroom ranking content in the shared card, passing the list and highlight flag
 * through unchanged.
 */
@Composable
fun ClassroomAttendanceRankingSection(list: List<ChartDataPoint>, highlight: Boolean) {
    ValtevexCard { ClassroomAttendanceRankingContent(list, highlight) }
}

@Composable
fun StudentAttendanceRankingSection(list: List<ChartDataPoint>, highlight: Boolean) {
    ValtevexCard { StudentAttendanceRankingContent(list, highlight) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupAttendanceTrendBottomSheet(
    groupId: String,
    onDismiss: () -> Unit,
    onCancel: () -> Unit = {}
) {
    // Dependencies
    val scope = currentKoinScope()
    // Keyed on the scope, so the lookup runs once per scope instead of on every recomposition.
    val repository = remember(scope) { scope.get<AttendanceRepository>() }
    val subscriptionManager = remember(scope) { scope.get<SubscriptionManager>() }
    
    // Initial Date
    val now = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    // Year and month come from a single clock reading taken in the first composition, so they stay
    // fixed while the sheet is open.
    val currentYear = remember { now.year }
    val currentMonth = remember { now.monthNumber }
    // Months 1 to 6 map to semester 1 and months 7 to 12 to semester 2, so June gives semester 1
    // and July gives semester 2 of the same year.
    val currentSemester = remember { Semester(currentYear, if (currentMonth <= 6) 1 else 2) }

    // State
    val currentPeriod = remember { mutableStateOf(Period.SEMESTER) }
    // These are kept as MutableState objects rather than delegated values so the same holders can
    // be passed to the loader and the content, which both go through .value.
    val currentSemesterState = remember { mutableStateOf(currentSemester) }
    val currentYearState = remember { mutableStateOf(currentYear) }

    // Data States
    val monthlyData = remember { mutableStateOf<List<ChartDataPoint>>(emptyList()) }
    // Null until a breakdown has been set.
    val breakdown = remember { mutableStateOf<ClassroomAttendanceBreakdown?>(null) }
    // Starts true so the first frame shows the loading state before the effect has run.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    val classrooms = remember { mutableStateOf<List<GroupClassroomAttendanceSummary>>(emptyList()) }
    val isLoadingClassrooms = remember { mutableStateOf(true) }

    val topPerformers = remember { mutableStateOf<List<GroupAttendanceTopPerformer>>(emptyList()) }
    val isLoadingPerformers = remember { mutableStateOf(true) }

    // Changing any key cancels the running effect coroutine and starts a new one. A new groupId
    // alone does not restart it, because groupId is not a key.
    LaunchedEffect(currentPeriod.value, currentSemesterState.value, currentYearState.value) {
        loadMonthlyTrends(
            repository, groupId, isLoading, errorMessage,
            currentPeriod, currentSemesterState, currentYearState,
            monthlyData, breakdown, isLoadingClassrooms, classrooms, isLoadingPerformers, topPerformers
        )
    }

    // Opens the sheet straight to full height without a half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // Gets the state holders themselves, so any write it makes to the period, semester or year
        // holder changes the effect keys above and triggers a reload.
        GroupAttendanceTrendBottomSheetContent(
            onCancel, onDismiss,
            currentPeriod, currentSemesterState, currentYearState,
            isLoading, errorMessage, monthlyData, breakdown,
            classrooms, isLoadingClassrooms,
            topPerformers, isLoadingPerformers
        )
    }
}

@Composable
fun TrendSummaryCard(dataPoints: List<ChartDataPoint>) {
    // An empty list gives NaN for the average, because average() of no elements is NaN, while max
    // and min fall back to 0f. For values 80, 90 and 70 the card gets 80, 90 and 70.
    val avg = dataPoints.map { it.value }.average().toFloat()
    val max = dataPoints.maxOfOrNull { it.value } ?: 0f
    val min = dataPoints.minOfOrNull { it.value } ?: 0f
    ValtevexCard { TrendSummaryContent(avg, max, min) }
}

@Composable
fun YearNavigator(year: Int, onYearChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // There are no bounds, so each tap moves the year by exactly one in either direction.
        ValtevexIconButton(imageVector = Icons.Rounded.ChevronLeft, onClick = { onYearChange(year - 1) })
        Text(text = "Tahun $year", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        ValtevexIconButton(imageVector = Icons.Rounded.ChevronRight, onClick = { onYearChange(year + 1) })
    }
}

@Composable
fun SemesterNavigator(semester: Semester, onSemesterChange: (Semester) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        ValtevexIconButton(
            imageVector = Icons.Rounded.ChevronLeft,
            onClick = {
                // Semester 1 steps back to semester 2 of the previous year
                onSemesterChange(if (semester.number == 1) Semester(semester.year - 1, 2) else Semester(semester.year, 1))
            }
        )
        // Shows the number and year of the semester passed in; the navigator itself holds no
        // state.
        Text(text = "Semester ${semester.number} ${semester.year}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        ValtevexIconButton(
            imageVector = Icons.Rounded.ChevronRight,
            onClick = {
                // Semester 2 steps forward to semester 1 of the next year
                onSemesterChange(if (semester.number == 2) Semester(semester.year + 1, 1) else Semester(semester.year, 2))
            }
        )
    }
}
