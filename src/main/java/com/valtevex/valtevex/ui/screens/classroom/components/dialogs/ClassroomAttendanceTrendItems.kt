package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AttendanceTrendLeaderboardEntry
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

// Builds the list items of the attendance trend sheet: loading, error, or the loaded sections.
private class ClassroomAttendanceTrendItems(
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val breakdown: MutableState<ClassroomAttendanceBreakdown?>,
    private val students: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    private val onAction: () -> Unit,
    private val selectedStudents: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    private val repository: AttendanceRepository,
    private val classroomId: String,
    private val onSelect: (Any) -> Unit,
    private val onRefresh: () -> Unit,
    private val selectedPeriod: MutableState<Period>,
    private val selectedSemester: MutableState<Semester>,
    private val selectedYear: MutableState<Int>,
    private val monthlyData: MutableState<List<ChartDataPoint>>,
    private val isLoadingLeaderboard: MutableState<Boolean>,
    private val trendLeaderboard: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    private val hasMoreLeaderboard: MutableState<Boolean?>,
) : Function1<LazyListScope, Unit> {

    /**
     * Order of precedence: loading, then error, then the loaded sections. If the breakdown is null
     * with no error, nothing is emitted.
     */
    override fun invoke(it: LazyListScope) {
        if (this.isLoading.value) {
            it.item { AttendanceTrendLoadingContent() }
        } else {
            if (this.errorMessage.value != null) {
                it.item { AttendanceTrendErrorContent(errorMessage) }
            } else {
                // Reading the value into a local makes it non-null inside the item lambdas. It
                // also pins the value read at the time the list is built.
                val currentBreakdown = this.breakdown.value
                if (currentBreakdown != null) {
                    // The chart section is skipped when students is empty. The breakdown sections
                    // below are still shown.
                    if (students.value.isNotEmpty()) {
                        it.item {
                            AttendanceTrendChartSection(onAction, currentBreakdown, selectedStudents, students)
                        }
                    }
                    // The same section is emitted twice, once with true and once with false.
                    it.item { AttendanceBreakdownGroupSection(onAction, currentBreakdown, true) }
                    it.item { AttendanceBreakdownGroupSection(onAction, currentBreakdown, false) }
                    it.item {
                        AttendanceTrendLeaderboardSection(
                            onAction,
                            repository,
                            classroomId,
                            onSelect,
                            onRefresh,
                            selectedPeriod,
                            selectedSemester,
                            selectedYear,
                            monthlyData,
                            isLoadingLeaderboard,
                            selectedStudents,
                            trendLeaderboard,
                            hasMoreLeaderboard
                        )
                    }
                    // The section is left out when no students need attention, rather than shown
                    // empty.
                    if (currentBreakdown.studentsNeedingAttention.isNotEmpty()) {
                        it.item {
                            StudentsNeedingAttentionSection(onAction, currentBreakdown, onSelect, onRefresh)
                        }
                    }
                }
            }
        }
    }
}
