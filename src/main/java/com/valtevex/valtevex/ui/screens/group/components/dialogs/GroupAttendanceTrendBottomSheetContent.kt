package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.DayPattern
import com.valtevex.valtevex.shared.model.GroupAttendanceTopPerformer
import com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.SessionPattern
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.getDayNameIndonesian
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import java.util.Locale

/**
 * Body of the group attendance trend sheet: period controls, then the list of the monthly chart,
 * the month picker, the session and day patterns with their drill-downs, and the classroom and
 * student rankings. The patterns, drill-downs and rankings are premium (advanced analytics);
 * [onCancel] runs after an upgrade is chosen from their lock. Closing calls onCancel, then onDismiss.
 */
@Composable
internal fun ColumnScope.GroupAttendanceTrendBottomSheetContent(
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    period: MutableState<Period>,
    semester: MutableState<Semester>,
    year: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    monthlyData: MutableState<List<ChartDataPoint>>,
    breakdown: MutableState<ClassroomAttendanceBreakdown?>,
    classrooms: MutableState<List<GroupClassroomAttendanceSummary>>,
    isLoadingClassrooms: MutableState<Boolean>,
    topPerformers: MutableState<List<GroupAttendanceTopPerformer>>,
    isLoadingPerformers: MutableState<Boolean>
) {
    val selectedSession = remember { mutableStateOf<String?>(null) }
    val selectedSessionDetail = remember { mutableStateOf<SessionAttendanceDetail?>(null) }
    val selectedDay = remember { mutableStateOf<String?>(null) }
    val selectedDayDetail = remember { mutableStateOf<DayAttendanceDetail?>(null) }
    // Each loaded breakdown gives the drill-downs their sessions and days; a new period clears the
    // choices.
    LaunchedEffect(breakdown.value) {
        selectedSession.value = null
        selectedDay.value = null
        selectedSessionDetail.value = breakdown.value?.let { SessionAttendanceDetail(it.sessionPatterns) }
        selectedDayDetail.value = breakdown.value?.let { DayAttendanceDetail(it.dayPatterns) }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Tren Kehadiran Grup", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            ValtevexCloseButton(onClick = { onCancel(); onDismiss() })
        }

        // The segmented controls offer the first two Period entries.
        val periods = Period.entries.take(2)
        ValtevexSegmentedControl(
            items = periods.map { it.label },
            selectedIndex = periods.indexOf(period.value),
            onSelect = { period.value = periods[it] }
        )
        if (period.value == Period.SEMESTER) {
            SemesterNavigator(semester = semester.value, onSemesterChange = { semester.value = it })
        } else {
            YearNavigator(year = year.value, onYearChange = { year.value = it })
        }

        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            GroupAttendanceTrendLazyContent(
                isLoading = isLoading,
                errorMessage = errorMessage,
                monthlyData = monthlyData,
                breakdown = breakdown,
                selectedSession = selectedSession,
                selectedSessionDetail = selectedSessionDetail,
                selectedDay = selectedDay,
                selectedDayDetail = selectedDayDetail,
                onAction = onCancel,
            )(this)
            item { with(GroupAttendanceTrendRankingItem(onCancel, classrooms, isLoadingClassrooms, 0)) { invoke() } }
            item {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onCancel,
                    title = "Peringkat Siswa 50 Teratas"
                ) {
                    if (isLoadingPerformers.value) {
                        GroupTrendLoadingPlaceholder(index = 1)
                    } else {
                        StudentAttendanceRankingSection(
                            topPerformers.value.map { ChartDataPoint(label = it.studentName, value = it.attendanceRate) },
                            highlight = true
                        )
                    }
                }
            }
            item { Spacer(Modifier.height(20.dp)) }
        }
    }
}

/** Which pattern of the group's attendance a card or drill-down shows: per session or per day. */
internal enum class GroupAttendanceTrendDestination { SESSION, DAY }

/** The period's sessions (by time label) with their attendance, which the per-session drill-down lists. */
internal data class SessionAttendanceDetail(val sessions: List<SessionPattern>)

/** The period's weekdays with their attendance, which the per-day drill-down lists. */
internal data class DayAttendanceDetail(val days: List<DayPattern>)

/** Placeholder of the list while the trend loads; the first ([index] 0) stands for the chart. */
@Composable
internal fun GroupTrendLoadingPlaceholder(index: Int) {
    ValtevexCard {
        ValtevexTextPlaceholder(
            height = if (index == 0) 250.dp else 96.dp,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        )
    }
}

@Composable
internal fun GroupTrendEmptyContent() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(Icons.Rounded.EventBusy, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text("Belum ada data kehadiran pada periode ini", style = MaterialTheme.typography.bodyMedium)
    }
}

/** The monthly chart of the period with its average, highest and lowest month. */
@Composable
internal fun GroupTrendHeader(monthlyData: MutableState<List<ChartDataPoint>>) {
    val points = monthlyData.value
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        TrendChartContent(
            averageRate = points.map { it.value }.average().toFloat(),
            highestPoint = points.maxByOrNull { it.value },
            lowestPoint = points.minByOrNull { it.value },
            monthlyData = monthlyData
        )
        TrendSummaryCard(points)
    }
}

/** One chip per month of the trend; the chosen month shows its attendance rate. */
@Composable
internal fun GroupTrendPicker(monthlyData: MutableState<List<ChartDataPoint>>, onAction: () -> Unit) {
    var selected by remember(monthlyData.value) { mutableStateOf(monthlyData.value.lastOrNull()) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            monthlyData.value.forEach { point ->
                FilterChip(selected = point == selected, onClick = { selected = point }, label = { Text(point.label) })
            }
        }
        selected?.let {
            Text("${it.label}: ${formatRate(it.value)} kehadiran", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** The session or day pattern card of the period, behind the advanced-analytics gate. */
@Composable
internal fun LazyItemScope.GroupTrendNarrativeCard(
    data: ClassroomAttendanceBreakdown,
    destination: GroupAttendanceTrendDestination,
    onAction: () -> Unit,
) {
    val variant = if (destination == GroupAttendanceTrendDestination.SESSION) 0 else 2
    with(GroupAttendanceTrendPremiumItem(onAction, data, variant)) { invoke() }
}

/** Variants 0 and 1 show the session patterns, 2 and 3 the day patterns. */
@Composable
internal fun AttendanceTrendPremiumContent(data: ClassroomAttendanceBreakdown, variant: Int) {
    NarrativeCardContent(
        data = data,
        destination = if (variant < 2) GroupAttendanceTrendDestination.SESSION else GroupAttendanceTrendDestination.DAY
    )
}

/**
 * Drill-down of one session or weekday, behind the advanced-analytics gate: a chip per session
 * (or day) of [selectedDetail]; the chosen one, kept in [selectedKey], shows its sessions held
 * and attended and its rate. Tapping the chosen chip again clears it.
 */
@Composable
internal fun GroupTrendSelectionContent(
    destination: GroupAttendanceTrendDestination,
    selectedKey: MutableState<String?>,
    selectedDetail: MutableState<*>,
    onAction: () -> Unit,
) {
    val rows = when (val detail = selectedDetail.value) {
        is SessionAttendanceDetail -> detail.sessions.map { DrillRow(it.timeLabel, it.timeLabel, it.presentSessions, it.totalSessions, it.attendanceRate) }
        is DayAttendanceDetail -> detail.days.map { DrillRow(it.dayName, getDayNameIndonesian(it.dayName), it.presentSessions, it.totalSessions, it.attendanceRate) }
        else -> emptyList()
    }
    val title = if (destination == GroupAttendanceTrendDestination.SESSION) "Detail per Sesi" else "Detail per Hari"
    PremiumGateBlurOverlay(feature = PremiumFeature.ADVANCED_ANALYTICS, onLockedClick = onAction, title = title) {
        ValtevexCard {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                if (rows.isEmpty()) {
                    Text("Belum ada data pada periode ini", style = MaterialTheme.typography.bodyMedium)
                }
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    rows.forEach { row ->
                        FilterChip(
                            selected = selectedKey.value == row.key,
                            onClick = { selectedKey.value = if (selectedKey.value == row.key) null else row.key },
                            label = { Text(row.name) }
                        )
                    }
                }
                rows.firstOrNull { it.key == selectedKey.value }?.let { row ->
                    Text("${row.name}: hadir ${row.present} dari ${row.total} sesi", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                    Text("Tingkat kehadiran ${formatRate(row.rate ?: 0f)}", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/** One chip of a drill-down: its key, the name shown, sessions attended and held, and the rate. */
private data class DrillRow(val key: String, val name: String, val present: Int, val total: Int, val rate: Float?)

/** The group's classrooms ranked by attendance rate (the same section whichever [mode]). */
@Composable
internal fun ClassroomRankingContent(classrooms: List<GroupClassroomAttendanceSummary>, isLoading: Boolean, mode: Int) {
    ValtevexCard { ClassroomAttendanceRankingSectionContent(classrooms, isLoading)(this) }
}

/** Average, highest and lowest monthly attendance rate of the trend. */
@Composable
internal fun TrendSummaryContent(avg: Float, max: Float, min: Float) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        listOf("Rata-rata" to avg, "Tertinggi" to max, "Terendah" to min).forEach { (label, value) ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(formatRate(value), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(label, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Classroom ranking by attendance rate, in the order loaded. */
@Composable
internal fun ClassroomAttendanceRankingContent(list: List<ChartDataPoint>, highlight: Boolean) {
    AttendanceRankingList("Peringkat Kelas", list, highlight)
}

/** Member ranking by attendance rate, in the order loaded. */
@Composable
internal fun StudentAttendanceRankingContent(list: List<ChartDataPoint>, highlight: Boolean) {
    AttendanceRankingList("Peringkat Santri", list, highlight)
}

/** With highlight on, the top three entries show in the primary colour. */
@Composable
private fun AttendanceRankingList(title: String, list: List<ChartDataPoint>, highlight: Boolean) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        list.forEachIndexed { index, point ->
            val color = if (highlight && index < 3) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${index + 1}. ${point.label}", color = color, style = MaterialTheme.typography.bodyMedium)
                Text(formatRate(point.value), color = color, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

private fun formatRate(value: Float): String = String.format(Locale.ROOT, "%.1f%%", value)
