package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import java.util.Locale

/**
 * Loads the group's monthly attendance trend, classroom ranking and member ranking for the
 * selected semester (its own year) or year. The working days are the sessions held over the
 * months of the trend. currentYear, the year the sheet opened in, is not needed here: the
 * selection carries the year that is loaded.
 */
internal suspend fun loadGroupAttendanceTrend(
    currentYear: Int,
    repository: AttendanceRepository,
    groupId: String,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    period: MutableState<Period>,
    semester: MutableState<Semester>,
    year: MutableState<Int>,
    setWorkingDays: (Int?) -> Unit,
    setTrendData: (List<ChartDataPoint>?) -> Unit,
    setLoadingRoster: (Boolean) -> Unit,
    setRosterData: (List<ChartDataPoint>?) -> Unit,
    setLoadingRank: (Boolean) -> Unit,
    setClassroomRankData: (List<ChartDataPoint>?) -> Unit
) {
    val targetYear = if (period.value == Period.SEMESTER) semester.value.year else year.value
    val (startMonth, endMonth) = when {
        period.value != Period.SEMESTER -> 1 to 12
        semester.value.number == 1 -> 1 to 6
        else -> 7 to 12
    }
    setLoading(true)
    setError(null)
    repository.getGroupAttendanceMonthlyTrend(groupId, targetYear, startMonth, endMonth)
        .onSuccess { trends ->
            setTrendData(trends.map { ChartDataPoint(label = it.monthName, value = it.averageAttendanceRate) })
            setWorkingDays(trends.sumOf { it.totalSessions })
        }
        .onFailure { error ->
            println("❌ GroupAttendanceTrend: Failed to load trend - ${error.message}")
            setError(error.message)
        }
    setLoading(false)

    setLoadingRank(true)
    repository.getGroupAttendanceClassroomsSummaryRange(groupId, targetYear, startMonth, endMonth)
        .onSuccess { classrooms ->
            setClassroomRankData(classrooms.map { ChartDataPoint(label = it.classroomName, value = it.averageAttendanceRate) })
        }
        .onFailure { error -> println("❌ GroupAttendanceTrend: Failed to load classrooms - ${error.message}") }
    setLoadingRank(false)

    setLoadingRoster(true)
    repository.getGroupAttendanceTopPerformersRange(groupId, targetYear, startMonth, endMonth)
        .onSuccess { performers ->
            setRosterData(performers.map { ChartDataPoint(label = it.studentName, value = it.attendanceRate) })
        }
        .onFailure { error -> println("❌ GroupAttendanceTrend: Failed to load top performers - ${error.message}") }
    setLoadingRoster(false)
}

/**
 * Body of the group attendance trend sheet: period controls, the monthly chart with its summary,
 * then the classroom and member rankings. Closing calls onCancel, then onDismiss.
 */
@Composable
internal fun ColumnScope.GroupAttendanceTrendBottomSheetContent(
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    period: MutableState<Period>,
    semester: MutableState<Semester>,
    year: MutableState<Int>,
    isLoading: Boolean,
    errorMessage: String?,
    workingDays: Int?,
    trendData: List<ChartDataPoint>?,
    rosterData: List<ChartDataPoint>?,
    isLoadingRoster: Boolean,
    classroomRankData: List<ChartDataPoint>?,
    isLoadingRank: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(bottom = 20.dp),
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

        when {
            isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            errorMessage != null -> ErrorMessageContent(errorMessage = errorMessage)
            trendData.isNullOrEmpty() -> Text("Belum ada data kehadiran pada periode ini", style = MaterialTheme.typography.bodyMedium)
            else -> {
                workingDays?.let { Text("$it sesi kehadiran", style = MaterialTheme.typography.bodyMedium) }
                TrendChartContent(
                    averageRate = trendData.map { it.value }.average().toFloat(),
                    highestPoint = trendData.maxByOrNull { it.value },
                    lowestPoint = trendData.minByOrNull { it.value },
                    monthlyData = remember(trendData) { mutableStateOf(trendData) }
                )
                TrendSummaryCard(trendData)
            }
        }

        if (isLoadingRank) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        } else if (!classroomRankData.isNullOrEmpty()) {
            ClassroomAttendanceRankingSection(classroomRankData, highlight = true)
        }
        if (isLoadingRoster) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        } else if (!rosterData.isNullOrEmpty()) {
            StudentAttendanceRankingSection(rosterData, highlight = true)
        }
    }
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
