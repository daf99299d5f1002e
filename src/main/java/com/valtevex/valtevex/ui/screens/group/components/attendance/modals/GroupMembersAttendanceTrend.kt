package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceTrendAnalysis
import com.valtevex.valtevex.shared.model.GroupMemberMonthlyTrend
import com.valtevex.valtevex.shared.model.LeaderboardEntry
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.TrendContentItem
import com.valtevex.valtevex.ui.screens.group.components.dialogs.SemesterNavigator
import com.valtevex.valtevex.ui.screens.group.components.dialogs.YearNavigator
import com.valtevex.valtevex.ui.screens.group.components.dialogs.loadMemberTrends
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject
import kotlin.math.roundToInt
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/** The analysis of the group members' monthly attendance over the period. */
typealias TrendAnalysis = GroupMemberAttendanceTrendAnalysis

/** One month of the group members' attendance. */
typealias TrendPoint = GroupMemberMonthlyTrend

/** The members' trend sheet's choices and results, under the names its list and loader give them. */
typealias GroupMemberAttendancePeriodRange = Period
typealias GroupMemberAttendanceSessionRange = Period
typealias GroupMemberSemesterRange = Semester
typealias GroupMemberAttendanceExtraRange = Semester
typealias GroupMemberYearRange = Int
typealias GroupMemberAttendanceTrendRange = GroupMemberAttendanceTrendAnalysis
typealias GroupMemberMonthlyAttendanceByYearRange = List<ChartDataPoint>
typealias GroupMemberAttendanceTrendPointRange = ChartDataPoint
typealias GroupAttendanceSummary = MemberAttendanceLeaderboardEntry

/**
 * The group members' attendance trend over a semester or year ("Tren Kehadiran Anggota"): the
 * sessions by kind and the members ranked by attendance, 10 at first. A member's row hands the
 * member's id and name to [onMemberClick].
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalTime::class)
@Composable
fun GroupMembersAttendanceTrendBottomSheet(
    groupId: String,
    onDismiss: () -> Unit,
    onMemberClick: (String, String) -> Unit
) {
    val attendanceRepository: AttendanceRepository = koinInject()
    val scope = rememberCoroutineScope()
    val now = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) }
    val currentSemester = remember { Semester(now.year, if (now.month.number <= 6) 1 else 2) }
    val selectedPeriod = remember { mutableStateOf(Period.SEMESTER) }
    val selectedSemester = remember { mutableStateOf(currentSemester) }
    val selectedYear = remember { mutableStateOf(now.year) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val trendAnalysis = remember { mutableStateOf<TrendAnalysis?>(null) }
    val monthlyData = remember { mutableStateOf<List<TrendPoint>?>(null) }
    val breakdown = remember { mutableStateOf<AttendanceBreakdown?>(null) }
    val isLoadingLeaderboard = remember { mutableStateOf(true) }
    val leaderboard = remember { mutableStateOf<List<LeaderboardEntry>?>(null) }
    val totalCount = remember { mutableStateOf(0) }
    val hasMore = remember { mutableStateOf(false) }
    val isLoadingMore = remember { mutableStateOf(false) }

    // The first page of the period's report, as the sheet's "Coba Lagi" loads it.
    LaunchedEffect(selectedPeriod.value, selectedSemester.value, selectedYear.value) {
        isLoading.value = true
        errorMessage.value = null
        val semester = selectedPeriod.value == Period.SEMESTER
        attendanceRepository.getGroupAttendanceReports(
            groupId = groupId,
            period = selectedPeriod.value.name,
            month = null,
            year = if (semester) selectedSemester.value.year else selectedYear.value,
            semester = if (semester) selectedSemester.value.number else null,
            startDate = null,
            endDate = null,
            page = 1,
            pageSize = 10
        ).onSuccess { report ->
            trendAnalysis.value = report.trendAnalysis.takeIf { report.monthlyData.isNotEmpty() }
            monthlyData.value = report.monthlyData.takeIf { it.isNotEmpty() }
            breakdown.value = report.breakdown.takeIf { it.total > 0 }
            leaderboard.value = report.leaderboard?.takeIf { it.isNotEmpty() }
            totalCount.value = report.total
            hasMore.value = report.hasMore
        }.onFailure { errorMessage.value = it.message }
        isLoading.value = false
        isLoadingLeaderboard.value = false
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        GroupMemberAttendanceTrendBottomSheetContent(
            onMemberClick = onMemberClick,
            scope = scope,
            attendanceRepository = attendanceRepository,
            groupId = groupId,
            onDismiss = onDismiss,
            selectedPeriodState = selectedPeriod,
            currentSemester = currentSemester,
            selectedSemesterState = selectedSemester,
            currentYear = now.year,
            selectedYearState = selectedYear,
            isLoadingState = isLoading,
            errorMessageState = errorMessage,
            trendAnalysisState = trendAnalysis,
            monthlyDataState = monthlyData,
            breakdownState = breakdown,
            isLoadingLeaderboardState = isLoadingLeaderboard,
            leaderboardState = leaderboard,
            totalCountState = totalCount,
            hasMoreState = hasMore,
            isLoadingMoreState = isLoadingMore
        )
    }
}

@Composable
internal fun ValtevexSectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(title, modifier = modifier, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
}

/** The period's member sessions by kind: present, sick, leave and unexcused. */
@Composable
internal fun AttendanceBreakdownSection(breakdown: AttendanceBreakdown) {
    ValtevexCard {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            listOf(
                "Hadir" to breakdown.present, "Sakit" to breakdown.sickLeave,
                "Izin" to breakdown.personalLeave, "Alfa" to breakdown.unexcused
            ).forEach { (label, count) ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("$count", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    Text(label, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** A member's row of the leaderboard: rank (top three highlighted), name, rate and sessions. */
@Composable
internal fun LeaderboardItemCard(entry: LeaderboardEntry, isLoading: Boolean, onMemberClick: () -> Unit) {
    val record = entry.record
    MemberAttendanceCard(
        name = entry.member.name,
        progress = record?.attendanceRate ?: 0f,
        present = record?.totalPresent ?: 0,
        absent = record?.totalAbsent ?: 0,
        rank = record?.rank,
        highlighted = (record?.rank ?: Int.MAX_VALUE) <= 3,
        compact = isLoading,
        onClick = onMemberClick
    )
}

/** How many of the ranked members are listed; a spinner while more load. */
@Composable
internal fun LoadMoreIndicator(isLoading: Boolean, hasMore: Boolean, isLoadingMore: Boolean, loadedCount: Int, totalCount: Int) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        if (isLoading || isLoadingMore) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
        } else {
            Text(
                if (hasMore) "Menampilkan $loadedCount dari $totalCount anggota" else "$totalCount anggota",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * Loads the members' trend of the chosen period (semester, or the year) with the
 * member-trend load; nothing loads before a period and its semester or year are chosen.
 */
internal suspend fun loadGroupAttendanceTrend(
    attendanceRepository: AttendanceRepository,
    groupId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedPeriod: MutableState<GroupMemberAttendancePeriodRange?>,
    selectedSemester: MutableState<GroupMemberSemesterRange?>,
    selectedYear: MutableState<GroupMemberYearRange?>,
    trendAnalysis: MutableState<GroupMemberAttendanceTrendRange?>,
    monthlyData: MutableState<GroupMemberMonthlyAttendanceByYearRange?>,
    breakdown: MutableState<GroupMemberAttendanceBreakdownRange?>,
    isLoadingLeaderboard: MutableState<Boolean>,
    leaderboard: MutableState<List<GroupAttendanceSummary>>,
    totalCount: MutableState<Int>,
    hasMore: MutableState<Boolean>,
) {
    val period = selectedPeriod.value ?: return
    val semester = selectedSemester.value ?: return
    val points = mutableStateOf(monthlyData.value.orEmpty())
    val total = mutableStateOf<Int?>(totalCount.value)
    loadMemberTrends(
        attendanceRepository, groupId, isLoading, errorMessage,
        mutableStateOf(period), mutableStateOf(semester), mutableStateOf(selectedYear.value ?: semester.year),
        trendAnalysis, points, breakdown, leaderboard, isLoadingLeaderboard, total, hasMore
    )
    monthlyData.value = points.value
    totalCount.value = total.value ?: 0
}

/** Chooses the period (semester or year) and steps through semesters ([extraState]) of it. */
@Composable
internal fun MyAttendanceTrendSheetItem(
    sessions: List<GroupMemberAttendanceSessionRange>,
    selectedSession: MutableState<GroupMemberAttendancePeriodRange?>,
    extraState: MutableState<GroupMemberAttendanceExtraRange?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        ValtevexSegmentedControl(
            items = sessions,
            selected = selectedSession.value,
            onSelect = { selectedSession.value = it },
            itemLabel = { it.label }
        )
        extraState.value?.let { semester ->
            if (selectedSession.value == Period.SEMESTER) {
                SemesterNavigator(semester, { extraState.value = it })
            } else {
                YearNavigator(semester.year, { extraState.value = Semester(it, semester.number) })
            }
        }
    }
}

@Composable
internal fun BreakdownSectionTitle() = ValtevexSectionHeader(title = "Pola Kehadiran Anggota")

/** The session ([sessionCard]) or day pattern card of the members' breakdown. */
@Composable
internal fun LazyItemScope.BreakdownCard(breakdown: GroupMemberAttendanceBreakdownRange, sessionCard: Boolean) {
    PatternCardItem(breakdown, if (sessionCard) 0 else 1)(this)
}

@Composable
internal fun TrendSectionTitle() = ValtevexSectionHeader(title = "Tren Kehadiran")

@Composable
internal fun TrendEmptyState() {
    Text("Belum ada data kehadiran pada periode ini", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * The members' monthly trend of the chosen period as a chart, then their ranking with how many of
 * the ranked members it lists. After a failed load, "Coba Lagi" runs [loader] again.
 */
@Composable
internal fun LazyItemScope.GroupMemberAttendanceTrendSection(
    scope: CoroutineScope,
    attendanceRepository: AttendanceRepository,
    groupId: String,
    loader: suspend CoroutineScope.() -> Unit,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    selectedSession: MutableState<GroupMemberAttendancePeriodRange?>,
    trendItems: MutableState<List<GroupMemberAttendanceTrendPointRange>>,
    leaderboardState: MutableState<List<GroupAttendanceSummary>>,
    totalState: MutableState<Int>,
    hasMoreState: MutableState<Boolean>,
) {
    val analysis = remember { mutableStateOf<TrendAnalysis?>(null) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (selectedSession.value != null) {
            with(TrendContentItem(1, selectedSession, trendItems, analysis)) { invoke() }
        }
        errorState.value?.let { error ->
            Text(error, color = MaterialTheme.colorScheme.error)
            TextButton(onClick = { scope.launch { loader() } }) { Text("Coba Lagi") }
        }
        leaderboardState.value.forEach { member ->
            MemberAttendanceCard(
                name = member.memberName, progress = member.attendanceRate, present = member.totalPresent,
                absent = member.totalAbsent, rank = member.rank, highlighted = member.rank <= 3, compact = true, onClick = {}
            )
        }
        LoadMoreIndicator(isLoadingState.value, hasMoreState.value, false, leaderboardState.value.size, totalState.value)
    }
}

/** The members' monthly attendance rates of a semester as a chart. */
@Composable
fun GroupMemberAttendanceTrendBottomSheetChartContent(chartData: List<ChartDataPoint>) {
    val average = chartData.map { it.value }.average().toFloat().takeUnless { it.isNaN() } ?: 0f
    val highest = chartData.maxByOrNull { it.value }
    val lowest = chartData.minByOrNull { it.value }
    TrendChart(
        TrendChartData(
            points = chartData,
            averageValue = average,
            highestValue = highest?.value ?: 0f,
            lowestValue = lowest?.value ?: 0f,
            highestPeriod = highest?.label ?: "",
            lowestPeriod = lowest?.label ?: ""
        ),
        "Tren Kehadiran Semester",
        Modifier.padding(16.dp),
        false
    )
}
