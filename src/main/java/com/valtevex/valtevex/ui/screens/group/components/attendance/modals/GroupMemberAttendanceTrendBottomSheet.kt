/*
 * Shows a full-height modal bottom sheet with one group member's attendance trend. The top
 * composable owns all selection and loaded-data state. A LaunchedEffect keyed on period, semester
 * and year passes the repositories and state setters to
 * GroupMemberAttendanceTrendBottomSheetEffect each time a key changes. The sheet body gets the
 * same values and setters, so its actions write back into that state. Two small cards wrap pattern
 * lists in ValtevexCard, and the day card also supplies lowercase-English-to-Indonesian day
 * labels.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import org.koin.compose.koinInject

/**
 * Bottom sheet for group member-specific attendance trend/analytics: [memberId]'s attendance in
 * [groupId].
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalTime::class)
@Composable
fun GroupMemberAttendanceTrendBottomSheet(
    groupId: String,
    memberId: String,
    memberName: String,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // Both repositories come from Koin and are passed on to the effect and the content rather than
    // used here.
    val attendanceRepository: AttendanceRepository = koinInject()
    val memberAttendanceRepository: MemberAttendanceRepository = koinInject()
    // This scope belongs to the composition, so coroutines launched on it by the effect or the
    // content are cancelled when the sheet leaves composition.
    val scope = rememberCoroutineScope()

    // Current academic context
    val currentDate = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    // Year and month come from the date captured on first composition, so they stay fixed even if
    // the sheet stays open across a month or year change.
    val currentYear = remember { currentDate.year }
    // Months 1 to 6 map to semester 1 and months 7 to 12 to semester 2, so March 2025 gives
    // Semester(2025, 1) and September 2025 gives Semester(2025, 2).
    val currentMonth = remember { currentDate.month.number }
    val currentSemester =
        remember { Semester(currentYear, if (currentMonth <= 6) 1 else 2) }

    // Selection state
    var period by remember { mutableStateOf(Period.SEMESTER) }
    // Both selections start at the current semester and year, so the first effect run loads the
    // present period.
    var selectedSemester by remember { mutableStateOf(currentSemester) }
    var selectedYear by remember { mutableStateOf(currentYear) }

    // Data
    var isLoading by remember { mutableStateOf(true) }
    // Each data slot stays null until the effect reports through its callback, which lets the
    // content tell "not loaded" apart from empty results.
    var snapshot by remember { mutableStateOf<IndividualAttendanceSnapshot?>(null) }
    var summary by remember { mutableStateOf<AttendanceSummary?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var attendanceRecords by remember { mutableStateOf<List<AttendanceRecord>?>(null) }
    var recordsErrorMessage by remember { mutableStateOf<String?>(null) }
    var isLoadingRecords by remember { mutableStateOf(false) }
    // Header expansion is not an effect key, so toggling it never starts a reload.
    var isHeaderExpanded by remember { mutableStateOf(false) }
    var isLoadingTrend by remember { mutableStateOf(false) }
    // Holds the total record count, which the content receives as totalRecords.
    var records by remember { mutableStateOf(0) }

    // Reload whenever the selected period, semester or year changes
    LaunchedEffect(period, selectedSemester, selectedYear) {
        // Every callback is a closure that assigns one state variable above, so the effect reports
        // results only through these setters and each assignment triggers recomposition.
        GroupMemberAttendanceTrendBottomSheetEffect(
            scope = scope,
            attendanceRepository = attendanceRepository,
            memberName = memberName,
            onLoadingChange = {data -> isLoading = data},
            onSnapshotLoad = {data -> snapshot = data},
            period = period,
            selectedSemester = selectedSemester,
            selectedYear = selectedYear,
            onSummaryLoad = {data -> summary = data},
            onErrorChange = {data -> errorMessage = data},
            onRecordsLoad = {data -> attendanceRecords = data},
            onRecordsLoadingChange = {data -> isLoadingRecords = data},
            onRecordsErrorChange = {data -> recordsErrorMessage = data},
            onTotalRecordsChange = {data -> records = data},
            onLoadingTrendChange = {data -> isLoadingTrend = data},
            groupId = groupId, memberId = memberId, memberAttendanceRepository = memberAttendanceRepository
        )
    }

    // With skipPartiallyExpanded set, the sheet opens straight to full height instead of stopping
    // at a half state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Sheet gestures are off and there is no drag handle, so the sheet cannot be dragged shut and
    // closes through onDismissRequest or the onDismiss passed to the content.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
        // When the content calls onPeriodChange, onSemesterChange or onYearChange, it changes an
        // effect key, and the LaunchedEffect above runs again to reload.
        GroupMemberAttendanceTrendBottomSheetContent(
            content = content, scope = scope, attendanceRepository = attendanceRepository,
            memberName = memberName, onDismiss = onDismiss,
            period = period, currentSemester = currentSemester,
            selectedSemester = selectedSemester, onSemesterChange = {data -> selectedSemester = data},
            currentYear = currentYear,
            selectedYear = selectedYear, onYearChange = {data -> selectedYear = data},
            onPeriodChange = {data -> period = data},
            isLoading = isLoading, snapshot = snapshot,
            summary = summary, onSummaryLoad = {data -> summary = data},
            errorMessage = errorMessage, onErrorChange = {data -> errorMessage = data},
            attendanceRecords = attendanceRecords, onRecordsLoad = {data -> attendanceRecords = data},
            isLoadingRecords = isLoadingRecords, onRecordsLoadingChange = {data -> isLoadingRecords = data},
            recordsErrorMessage = recordsErrorMessage, onRecordsErrorChange = {data -> recordsErrorMessage = data},
            totalRecords = records, onTotalRecordsChange = {data -> records = data},
            isLoadingTrend = isLoadingTrend, onLoadingTrendChange = {data -> isLoadingTrend = data},
            isHeaderExpanded = isHeaderExpanded, onToggleExpand = {
                isHeaderExpanded = !isHeaderExpanded
            }
        )
    }
}

@Composable
fun SessionPatternsCard(patterns: List<SessionPatternData>?) {
    ValtevexCard(
    ) {
        // The nullable list is passed through unchanged, whereas DayPatternsCard turns null into
        // an empty list.
        SessionPatternsCardContent(patterns)
    }
}

@Composable
fun DayPatternsCard(patterns: List<DayPatternData>?) {
    // Keys are lowercase English day names and values are their Indonesian labels; the map is
    // rebuilt on each recomposition because it is not remembered.
    val formattedPatterns = mapOf(
        "monday" to "Senin",
        "tuesday" to "Selasa",
        "wednesday" to "Rabu",
        "thursday" to "Kamis",
        "friday" to "Jumat",
        "saturday" to "Sabtu",
        "sunday" to "Minggu"
    )

    ValtevexCard(
    ) {
        // orEmpty turns a null list into an empty one, so the content always receives a non-null
        // list.
        DayPatternsCardContent(patterns.orEmpty(), formattedPatterns)
    }
}
