/*
 * Shows a classroom's attendance trend in a modal bottom sheet, for a chosen semester or year,
 * with a leaderboard of students and an explanatory info sheet.
 * ClassroomAttendanceTrendBottomSheet keeps the period selection and every loaded result as
 * MutableState holders. It hands those holders to loadClassroomAttendanceTrend inside an effect
 * keyed on the selection, and to ClassroomAttendanceTrendItems, which fills the scrolling list.
 * SemesterNavigator and YearNavigator only work out the neighbouring period and pass it back
 * through a callback. The sheet stores that value, and the stored selection restarts the effect.
 * AttendanceTrendLeaderboardSection keeps one flag of its own, which decides whether
 * AttendanceLeaderboardInfoSheet is shown.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.foundation.lazy.LazyColumn
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.ui.components.ChartDataPoint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import org.koin.compose.koinInject

/**
 * Skeleton row made of a 24dp square, two stacked bars of 120dp and 180dp, and a 50dp bar at the
 * far end.
 */
@Composable
fun AttendanceLeaderboardItemPlaceholder() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ValtevexTextPlaceholder(width = 24.dp, height = 24.dp)
        // weight(1f) lets this column take all width the fixed-size placeholders leave, which
        // pushes the last placeholder to the row's end.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            ValtevexTextPlaceholder(width = 120.dp, height = 16.dp)
            ValtevexTextPlaceholder(width = 180.dp, height = 12.dp)
        }
        ValtevexTextPlaceholder(width = 50.dp, height = 20.dp)
    }
}

/**
 * The caller supplies the entries and the paging flags. The only state this composable keeps is
 * whether the info sheet is open.
 */
@Composable
fun AttendanceTrendLeaderboardSection(
    students: List<AttendanceTrendLeaderboardEntry>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    totalStudents: Int,
    onLoadMore: () -> Unit,
    onStudentClick: (AttendanceTrendLeaderboardEntry) -> Unit
) {
    // Plain remember rather than rememberSaveable, so an open info sheet closes again after a
    // configuration change.
    val showInfoDialog = remember { mutableStateOf(false) }

    // The header, the ranked rows (name, rate, sessions) and the load-more button.
    ValtevexCard {
        // The call returns a function value, which is then applied to the card's content scope
        // through `this`. showInfoDialog is passed as the holder itself, not its current value, so
        // the content can switch it on.
        AttendanceTrendLeaderboardColumnContent(
            isLoading, students, hasMore, isLoadingMore, totalStudents, onLoadMore, showInfoDialog, onStudentClick
        )(this)
    }

    // The info sheet sits outside the card and is composed only while the flag is true. Its
    // dismiss callback clears the flag, which removes the sheet.
    if (showInfoDialog.value) {
        AttendanceLeaderboardInfoSheet(
            onDismissRequest = { showInfoDialog.value = false }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalTime::class)
@Composable
fun ClassroomAttendanceTrendBottomSheet(
    classroomId: String,
    onDismissRequest: () -> Unit,
    onStudentClick: (Any) -> Unit,
    onInfo: () -> Unit = {},
    onUpgradeClick: () -> Unit = {}
) {
    val attendanceRepository: AttendanceRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()

    // remember captures the clock once, so the default semester and year stay fixed while the
    // sheet stays composed, even if the date rolls over.
    val now = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    val currentYear = remember { now.year }
    val currentMonth = remember { now.month.number }
    // Months 1 to 6 map to semester 1 and months 7 to 12 to semester 2. For example, month 6 gives
    // Semester(currentYear, 1) and month 7 gives Semester(currentYear, 2).
    val currentSemester = remember {
        Semester(currentYear, if (currentMonth <= 6) 1 else 2)
    }

    // Each selection exists twice: as a holder passed to the loader and the item builder, and as a
    // delegated var for local reads and writes. Both point to the same state, so writes through
    // either are seen by both.
    val selectedPeriod = remember { mutableStateOf(Period.SEMESTER) }
    var period by selectedPeriod
    val selectedSemester = remember { mutableStateOf(currentSemester) }
    var semester by selectedSemester
    val selectedYear = remember { mutableStateOf(currentYear) }
    var year by selectedYear

    // Starts as true, so the list shows the loading state on the first frame, before the effect
    // has run.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val monthlyData = remember { mutableStateOf<List<ChartDataPoint>>(emptyList()) }
    val breakdown = remember { mutableStateOf<ClassroomAttendanceBreakdown?>(null) }
    val trendLeaderboard = remember { mutableStateOf<List<AttendanceTrendLeaderboardEntry>>(emptyList()) }
    val isLoadingLeaderboard = remember { mutableStateOf(true) }
    val isLoadingMore = remember { mutableStateOf(false) }
    val hasMore = remember { mutableStateOf<Boolean?>(false) }
    val totalStudents = remember { mutableStateOf<Int?>(0) }

    // Reload the trend, the breakdown and the leaderboard whenever the selected period changes
    LaunchedEffect(period, semester, year) {
        // Holders are passed, not values, so the loader writes its results straight into this
        // composable's state. LaunchedEffect cancels the running coroutine whenever period,
        // semester or year changes, so a load still in progress at its next suspension point is
        // dropped.
        loadClassroomAttendanceTrend(
            attendanceRepository, classroomId, isLoading, errorMessage, selectedPeriod, selectedSemester, selectedYear,
            monthlyData, breakdown, isLoadingLeaderboard, trendLeaderboard, hasMore, totalStudents
        )
    }

    // skipPartiallyExpanded = true opens the sheet at full height, without the half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Tren Kehadiran",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                // This button only calls onInfo, which defaults to an empty lambda. It does not
                // open AttendanceLeaderboardInfoSheet.
                ValtevexIconButton(
                    onClick = onInfo,
                    icon = Icons.Rounded.Info
                )
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip for each Period entry, labelled with the enum constant's name. Tapping
                // a chip writes period, which is an effect key and so starts a reload.
                Period.entries.forEach { option ->
                    FilterChip(
                        selected = period == option,
                        onClick = { period = option },
                        label = { Text(text = option.name) }
                    )
                }
            }

            // Only the navigator for the active period is shown. The other selection keeps its
            // last value and is still there when the user switches back.
            if (period == Period.SEMESTER) {
                SemesterNavigator(
                    semester = semester,
                    onSemesterChange = { semester = it },
                    modifier = Modifier
                )
            } else {
                YearNavigator(
                    year = year,
                    onYearChange = { year = it },
                    modifier = Modifier
                )
            }

            // Loading, the error, or the breakdown, chart, leaderboard and students needing
            // attention of the period.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // The builder returns a function value, which is applied to the LazyColumn's scope
                // through `this`. The lambda passes the builder's student value on to
                // onStudentClick, which accepts Any.
                ClassroomAttendanceTrendItems(
                    isLoading, errorMessage, breakdown, onUpgradeClick, attendanceRepository, classroomId,
                    { studentId -> onStudentClick(studentId) }, onDismissRequest, selectedPeriod, selectedSemester,
                    selectedYear, monthlyData, isLoadingLeaderboard, isLoadingMore, trendLeaderboard, hasMore, totalStudents
                )(this)
            }
        }
    }
}

/**
 * Steps through semesters two per year, wrapping across year boundaries in both directions.
 */
@Composable
fun SemesterNavigator(
    semester: Semester,
    onSemesterChange: (Semester) -> Unit,
    modifier: Modifier
) {
    // Example: from semester 1 of 2024, prev is semester 2 of 2023 and next is semester 2 of 2024.
    // From semester 2 of 2024, next is semester 1 of 2025. For prev, any number other than 2
    // counts as semester 1. For next, any number other than 1 counts as semester 2.
    val prev =
        if (semester.number == 2) Semester(semester.year, 1) else Semester(semester.year - 1, 2)
    val next =
        if (semester.number == 1) Semester(semester.year, 2) else Semester(semester.year + 1, 1)

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The buttons only report the neighbouring semester. The label changes once the caller
        // passes the new semester back in.
        ValtevexIconButton(
            onClick = { onSemesterChange(prev) },
            icon = Icons.Rounded.ChevronLeft
        )

        Text(
            text = "Semester ${semester.number} ${semester.year}",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )

        ValtevexIconButton(
            onClick = { onSemesterChange(next) },
            icon = Icons.Rounded.ChevronRight
        )
    }
}

/**
 * Steps the year by one in either direction, with no lower or upper limit. The label changes only
 * when the caller passes the new year back.
 */
@Composable
fun YearNavigator(
    year: Int,
    onYearChange: (Int) -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ValtevexIconButton(
            onClick = { onYearChange(year - 1) },
            icon = Icons.Rounded.ChevronLeft
        )

        Text(
            text = "Tahun $year",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )

        ValtevexIconButton(
            onClick = { onYearChange(year + 1) },
            icon = Icons.Rounded.ChevronRight
        )
    }
}

/**
 * No sheetState is given, so this sheet uses ModalBottomSheet's default state, which allows a
 * partially expanded stop. This differs from the trend sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttendanceLeaderboardInfoSheet(
    onDismissRequest: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Tentang Peringkat Kehadiran",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            AttendanceInfoItem(
                icon = Icons.Rounded.Info,
                title = "Peringkat",
                description = "Siswa diurutkan berdasarkan persentase kehadiran."
            )
        }
    }
}

/**
 * One explanation entry: an icon tile on the left, with a title above a description on the right.
 */
@Composable
fun AttendanceInfoItem(
    icon: ImageVector,
    title: String,
    description: String
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 40dp tile with 8dp icon padding leaves 24dp for the icon itself.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // A null contentDescription makes accessibility services skip the icon, so the title
            // text next to it carries the meaning.
            Icon(
                imageVector = icon,
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
                contentDescription = null,
                modifier = Modifier.padding(8.dp)
            )
        }
        // weight(1f) keeps the text column inside the width left after the tile, so a long
        // description wraps instead of overflowing.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
