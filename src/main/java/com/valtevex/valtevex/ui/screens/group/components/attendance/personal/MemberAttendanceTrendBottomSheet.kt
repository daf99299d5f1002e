/*
 * Shows a modal bottom sheet where a member picks a semester or a calendar year and sees their
 * attendance trend for that range. MyAttendanceTrendSheet owns the selected period, year and
 * semester as remembered state. The chips and navigators only change that state through callbacks.
 * A LaunchedEffect keyed on that state asks the caller to load data through onLoadData, and the
 * caller passes isLoading and data back in. The sheet then shows either a spinner or the overview
 * and chart cards.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MonthlyAttendanceData
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

/**
 * The effect sits outside the isVisible check, so the first load request fires on first
 * composition even while the sheet is hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyAttendanceTrendSheet(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    data: MemberAttendanceRangeData?,
    isLoading: Boolean,
    title: String?,
    onLoadData: (Period, Int, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // remember without keys keeps the first reading for as long as this composable stays in
    // composition, so the default year and semester do not follow the clock afterwards.
    val now = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    val currentYear = remember { now.year }
    val currentMonth = remember { now.monthNumber }

    var period by remember { mutableStateOf(Period.SEMESTER) }
    var selectedYear by remember { mutableStateOf(currentYear) }
    // Months 1 to 6 map to semester 1 and months 7 to 12 to semester 2; for example, monthNumber 9
    // gives 2.
    var selectedSemester by remember { mutableStateOf(if (currentMonth <= 6) 1 else 2) }

    // Reload whenever the selected range changes
    LaunchedEffect(period, selectedYear, selectedSemester) {
        // For example, semester 2 of 2024 calls onLoadData(SEMESTER, 2024, 2), and year 2024 calls
        // onLoadData(YEARLY, 2024, 0). Any other Period value requests nothing.
        when (period) {
            Period.YEARLY -> onLoadData(Period.YEARLY, selectedYear, 0)
            Period.SEMESTER -> onLoadData(Period.SEMESTER, selectedYear, selectedSemester)
            else -> {}
        }
    }

    // skipPartiallyExpanded opens the sheet straight to full height instead of stopping at a
    // half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The selection state is declared above this check, so hiding and reopening the sheet keeps
    // the last chosen range.
    if (isVisible) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = modifier,
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.background
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title.orEmpty(),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                    ValtevexIconButton(Icons.Rounded.Close, onDismiss)
                }

                // Switching chips changes only period, which restarts the effect; selectedYear and
                // selectedSemester are kept, so moving from yearly back to semester reuses the
                // semester last shown.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = period == Period.SEMESTER,
                        onClick = { period = Period.SEMESTER },
                        label = { Text("Semester") }
                    )
                    FilterChip(
                        selected = period == Period.YEARLY,
                        onClick = { period = Period.YEARLY },
                        label = { Text("Tahun") }
                    )
                }

                // Both navigators write into the same state the effect is keyed on, so each arrow
                // tap triggers a new load request.
                when (period) {
                    Period.SEMESTER -> SemesterNavigator(
                        year = selectedYear,
                        semester = selectedSemester,
                        onYearChange = { selectedYear = it },
                        onSemesterChange = { selectedSemester = it }
                    )
                    Period.YEARLY -> YearNavigator(
                        year = selectedYear,
                        onYearChange = { selectedYear = it }
                    )
                    else -> {}
                }

                when {
                    // The loading check comes first, so existing data is hidden while a reload
                    // runs. When neither loading nor data is present, nothing is shown below the
                    // navigators.
                    isLoading -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    data != null -> {
                        TrendOverviewCard(data)
                        // The chart receives only the monthly breakdown, while the overview card
                        // gets the whole range data.
                        TrendChartCard(data.monthlyBreakdown, period)
                    }
                }
            }
        }
    }
}

/**
 * Holds no state of its own; year and semester come from the caller and changes go back only
 * through the two callbacks.
 */
@Composable
fun SemesterNavigator(
    year: Int,
    semester: Int,
    onYearChange: (Int) -> Unit,
    onSemesterChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ValtevexIconButton(
            Icons.Rounded.ChevronLeft,
            {
                // Going back from the first semester moves to the previous year's second semester
                if (semester == 1) {
                    // Both writes run in one click handler, so the next recomposition sees the new
                    // year and semester together. For example, Semester 1 2025 becomes Semester 2
                    // 2024.
                    onYearChange(year - 1)
                    onSemesterChange(2)
                } else {
                    onSemesterChange(semester - 1)
                }
            }
        )

        Text(
            text = "Semester $semester $year",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )

        ValtevexIconButton(
            Icons.Rounded.ChevronRight,
            {
                // Going forward from the second semester moves to the next year's first semester
                if (semester == 2) {
                    // For example, Semester 2 2024 becomes Semester 1 2025.
                    onYearChange(year + 1)
                    onSemesterChange(1)
                } else {
                    onSemesterChange(semester + 1)
                }
            }
        )
    }
}

/**
 * Wraps trendChart in the app's card so that it matches the overview card.
 */
@Composable
fun TrendChartCard(
    list: List<MonthlyAttendanceData>,
    period: Period,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier) {
        com.valtevex.valtevex.ui.screens.group.components.attendance.personal.trendChart(list)
    }
}

/**
 * Accepts null data, but the sheet only calls it once data is non-null.
 */
@Composable
fun TrendOverviewCard(
    data: MemberAttendanceRangeData?,
    modifier: Modifier = Modifier
) {
    ValtevexCard(modifier = modifier) {
        com.valtevex.valtevex.ui.screens.group.components.attendance.personal.trendOverview(data)
    }
}

/**
 * The year has no bounds, and each tap moves it by exactly one; for example, Tahun 2024 goes to
 * 2023 or 2025.
 */
@Composable
fun YearNavigator(
    year: Int,
    onYearChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ValtevexIconButton(
            Icons.Rounded.ChevronLeft,
            { onYearChange(year - 1) }
        )

        Text(
            text = "Tahun $year",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )

        ValtevexIconButton(
            Icons.Rounded.ChevronRight,
            { onYearChange(year + 1) }
        )
    }
}
