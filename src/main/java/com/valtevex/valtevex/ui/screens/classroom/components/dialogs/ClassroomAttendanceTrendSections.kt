/*
 * Composable sections of the classroom attendance trend view, plus one suspend function that pages
 * the trend leaderboard. Every section gets its data as a ClassroomAttendanceBreakdown or
 * MutableState holders from the caller. loadMoreLeaderboard is the only member here that writes
 * state: it appends to the leaderboard list and updates hasMore, totalStudents and the
 * isLoadingMore flag. It does nothing while hasMore is null, so the caller has to set hasMore to
 * true before any further page can load.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.AverageAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.KonsistensiPerHariCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.PolaKehadiranPerSesiCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.SiswaButuhPerhatianAttendanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.TotalAbsentSessionsCard
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

/** A 200 dp area with a spinner while the trend loads. */
@Composable
fun AttendanceTrendLoadingContent() {
    Box(Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * A card shown when the trend fails to load. It reads errorMessage.value during composition, so
 * the text updates whenever the caller changes the state.
 */
@Composable
fun AttendanceTrendErrorContent(errorMessage: MutableState<String?>) {
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.Rounded.ErrorOutline, contentDescription = null, tint = MaterialTheme.colorScheme.error)
            Text("Terjadi Kesalahan", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // A null message falls back to the generic Indonesian text, so the card always has a
            // body line.
            Text(
                errorMessage.value ?: "Gagal mengambil data kehadiran.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/** The monthly attendance chart of the period, in a card. */
@Composable
fun AttendanceTrendChartSection(
    breakdown: ClassroomAttendanceBreakdown,
    selectedPeriod: MutableState<Period>,
    monthlyData: MutableState<List<ChartDataPoint>>
) {
    // The card body is the lambda returned by MonthlyTrendColumnContent, which gets the breakdown
    // and both state holders unchanged.
    ValtevexCard(modifier = Modifier.fillMaxWidth(), content = MonthlyTrendColumnContent(breakdown, selectedPeriod, monthlyData))
}

/**
 * The period's breakdown in two groups: [overview] true shows the average rate and the absences,
 * false the day and session patterns (a premium analysis; [onUpgradeClick] follows the lock).
 */
@Composable
fun AttendanceBreakdownGroupSection(onUpgradeClick: () -> Unit, breakdown: ClassroomAttendanceBreakdown, overview: Boolean) {
    // Nullable overview fields default to 0, so a sparse response shows zero values instead of an
    // empty card.
    if (overview) {
        val data = breakdown.overview
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            AverageAttendanceCard(
                percentage = data.averageAttendanceRate ?: 0f,
                attended = data.totalPresentSessions ?: 0,
                totalSessions = data.totalSessions ?: 0,
                students = data.totalStudents ?: 0,
                isLoading = false,
                modifier = Modifier.weight(1f)
            )
            // totalAbsent is passed as it is. The three absence kinds fall back to 0 when
            // absenceBreakdown is missing.
            TotalAbsentSessionsCard(
                totalAbsent = data.totalAbsentSessions,
                sick = breakdown.absenceBreakdown?.totalSickLeave ?: 0,
                permission = breakdown.absenceBreakdown?.totalPersonalLeave ?: 0,
                absent = breakdown.absenceBreakdown?.totalUnexcused ?: 0,
                isLoading = false,
                modifier = Modifier.weight(1f)
            )
        }
    } else if (breakdown.dayPatterns.isNotEmpty() || breakdown.sessionPatterns.isNotEmpty()) {
        // This branch is reached only when at least one pattern list is non-empty; otherwise the
        // non-overview group draws nothing. Locked users see the blurred overlay, and taps on it
        // go to onUpgradeClick.
        PremiumGateBlurOverlay(feature = PremiumFeature.ADVANCED_ANALYTICS, onLockedClick = onUpgradeClick, title = "Pola Kehadiran") {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                KonsistensiPerHariCard(patterns = breakdown.dayPatterns, isSavedMode = false, modifier = Modifier.fillMaxWidth())
                PolaKehadiranPerSesiCard(patterns = breakdown.sessionPatterns, isSavedMode = false, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/** The students whose attendance needs attention; a tap on one opens the student. */
@Composable
fun StudentsNeedingAttentionSection(
    onUpgradeClick: () -> Unit,
    breakdown: ClassroomAttendanceBreakdown,
    onSelect: (String) -> Unit,
    onRefresh: () -> Unit
) {
    // The card reports tapped students as objects; the lambda maps each one to its studentId for
    // onSelect.
    SiswaButuhPerhatianAttendanceCard(
        breakdown.studentsNeedingAttention,
        breakdown.overview.totalStudents,
        { student -> onSelect(student.studentId) }
    )
}

/**
 * Appends the next page (10) of the trend leaderboard for the selected semester or year; a no-op
 * while a page loads or when the server reports no more.
 */
internal suspend fun loadMoreLeaderboard(
    repository: AttendanceRepository,
    classroomId: String,
    isLoadingMore: MutableState<Boolean>,
    hasMore: MutableState<Boolean?>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>,
    trendLeaderboard: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    totalStudents: MutableState<Int?>
) {
    // This guard prevents overlapping requests and stops paging once the server says there is no
    // more. A null hasMore also blocks loading.
    if (isLoadingMore.value || hasMore.value != true) return
    isLoadingMore.value = true
    // Semester mode sends the semester's own year and its number. Any other period sends
    // selectedYear with a null semester number.
    val semester = selectedPeriod.value == Period.SEMESTER
    // Page size is 10 and the offset is the current list size. For example, with 20 entries
    // loaded, the request asks for entries 21 to 30 and the new page is appended after them.
    repository.getClassroomAttendanceTrendLeaderboard(
        classroomId,
        if (semester) selectedSemester.value.year else selectedYear.value,
        if (semester) selectedSemester.value.number else null,
        10,
        trendLeaderboard.value.size
    ).onSuccess { response ->
        trendLeaderboard.value = trendLeaderboard.value + response.students
        // The server decides whether paging continues; false makes later calls return at the
        // guard.
        hasMore.value = response.hasMore
        totalStudents.value = response.totalStudents
        // A failure is only logged. The list, hasMore and totalStudents stay as they were, so a
        // later call can try again.
        println("✅ AttendanceTrendDialog: Loaded ${response.students.size} more students")
    }.onFailure { e ->
        println("❌ AttendanceTrendDialog: Failed to load more: ${e.message}")
    }
    // The flag is reset after either a success or a failure, which lets the next call run.
    isLoadingMore.value = false
}
