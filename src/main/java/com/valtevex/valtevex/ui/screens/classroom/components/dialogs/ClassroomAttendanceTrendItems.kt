/*
 * Turns shared Compose state into the rows of a lazy list, as a function object applied to a
 * LazyListScope. The loading flag is checked first, then the error message, then the loaded
 * breakdown, so at most one of these states is rendered per pass. Once loaded, rows come in a
 * fixed order: an optional chart, two breakdown group sections, the leaderboard, then an optional
 * attention list. The state holders are only read here; other code writes them, and the rows
 * follow whatever values they hold when this runs.
 */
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
internal class ClassroomAttendanceTrendItems(
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val breakdown: MutableState<ClassroomAttendanceBreakdown?>,
    private val onAction: () -> Unit,
    private val repository: AttendanceRepository,
    private val classroomId: String,
    private val onSelect: (String) -> Unit,
    private val onRefresh: () -> Unit,
    private val selectedPeriod: MutableState<Period>,
    private val selectedSemester: MutableState<Semester>,
    private val selectedYear: MutableState<Int>,
    private val monthlyData: MutableState<List<ChartDataPoint>>,
    private val isLoadingLeaderboard: MutableState<Boolean>,
    private val isLoadingMoreLeaderboard: MutableState<Boolean>,
    private val trendLeaderboard: MutableState<List<AttendanceTrendLeaderboardEntry>>,
    private val hasMoreLeaderboard: MutableState<Boolean?>,
    private val totalLeaderboardStudents: MutableState<Int?>,
) : Function1<LazyListScope, Unit> {

    /**
     * The branch is chosen from the .value of each state at the moment the list content is built.
     */
    override fun invoke(it: LazyListScope) {
        if (this.isLoading.value) {
            it.item { AttendanceTrendLoadingContent() }
        } else {
            // A non-null message takes priority over any breakdown still held, so earlier data is
            // hidden after a failed reload.
            if (this.errorMessage.value != null) {
                it.item { AttendanceTrendErrorContent(errorMessage) }
            } else {
                // Copied to a local so the null check smart-casts and every row below uses the
                // same breakdown object.
                val currentBreakdown = this.breakdown.value
                if (currentBreakdown != null) {
                    // The chart section is skipped when there are no monthly points. The breakdown
                    // sections below are still shown.
                    if (monthlyData.value.isNotEmpty()) {
                        it.item {
                            AttendanceTrendChartSection(currentBreakdown, selectedPeriod, monthlyData)
                        }
                    }
                    // The two group sections differ only in the boolean flag passed, and each one
                    // is its own list item.
                    it.item { AttendanceBreakdownGroupSection(onAction, currentBreakdown, true) }
                    it.item { AttendanceBreakdownGroupSection(onAction, currentBreakdown, false) }
                    // The leaderboard row's content is built by LeaderboardPremiumContent rather
                    // than an inline lambda. It receives the leaderboard and selection states
                    // themselves, not their current values.
                    it.item(
                        content = LeaderboardPremiumContent(
                            onAction,
                            repository,
                            classroomId,
                            onSelect,
                            onRefresh,
                            trendLeaderboard,
                            isLoadingLeaderboard,
                            isLoadingMoreLeaderboard,
                            hasMoreLeaderboard,
                            totalLeaderboardStudents,
                            selectedPeriod,
                            selectedSemester,
                            selectedYear
                        )
                    )
                    // An empty attention list adds no row at all rather than an empty section.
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
