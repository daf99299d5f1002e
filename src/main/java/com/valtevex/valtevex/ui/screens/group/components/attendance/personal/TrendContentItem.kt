/*
 * Draws one lazy-list item whose content depends on classId. With 0 it shows a semester or year
 * navigator bound to the year and semester states. With any other value it shows trend content
 * built from chart points and an optional analysis. The three states are star-projected, so each
 * branch casts them to the type it needs, and the caller must supply states of those types. Values
 * set by the navigators go straight back into the caller's states.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.GroupMemberAttendanceTrendAnalysis
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.TrendChart
import com.valtevex.valtevex.ui.components.TrendChartData
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Period as ClassroomPeriod
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.GroupMemberAttendanceTrendBottomSheetChartContent

// classId 0: personal sheet period navigator; otherwise: group member trend content,
// where selectedYear holds the chart points and selectedSemester the trend analysis.
class TrendContentItem(
    private val classId: Int,
    private val selectedPeriod: MutableState<*>,
    private val selectedYear: MutableState<*>,
    private val selectedSemester: MutableState<*>
) {
    /**
     * The suppression covers the casts of MutableState<*> to concrete generic types, which are
     * erased and so not checked when made.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun LazyItemScope.invoke() {
        when (classId) {
            0 -> {
                // Reading selectedPeriod.value here subscribes this item to period changes, so
                // switching the period recomposes it.
                val period = selectedPeriod.value as Period
                val year = selectedYear as MutableState<Int>
                // Branches on the ordinal rather than the constant: 0 shows the semester
                // navigator, 1 the year navigator, and any other ordinal draws nothing.
                when (period.ordinal) {
                    0 -> {
                        val semester = selectedSemester as MutableState<Int>
                        // The navigator gets the current year and semester plus setters that write
                        // straight into the shared states.
                        SemesterNavigator(
                            year.value,
                            semester.value,
                            { year.value = it },
                            { semester.value = it },
                            Modifier
                        )
                    }
                    // Only the year is read and set here; the semester state keeps its last value.
                    1 -> {
                        YearNavigator(
                            year.value,
                            { year.value = it },
                            Modifier
                        )
                    }
                }
            }
            else -> {
                val chartData = selectedYear as MutableState<List<ChartDataPoint>>
                // This branch matches on the enum constant: SEMESTER wraps the chart content in a
                // card, and every other period shows the yearly trend chart.
                when (selectedPeriod.value as ClassroomPeriod) {
                    ClassroomPeriod.SEMESTER -> {
                        ValtevexCard {
                            GroupMemberAttendanceTrendBottomSheetChartContent(
                                chartData = chartData.value
                            )
                        }
                    }
                    else -> {
                        // A null analysis or a missing aggregate falls back to an average of 80.
                        // Highest and lowest come from the points themselves: for values 70, 90
                        // and 85, the chart gets highest 90 and lowest 70, each with its point's
                        // label. An empty list falls back to 100, 0 and empty labels.
                        val analysis = selectedSemester.value as GroupMemberAttendanceTrendAnalysis?
                        TrendChart(
                            TrendChartData(
                                points = chartData.value,
                                averageValue = analysis?.aggregate?.averageAttendanceRate ?: 80f,
                                highestValue = chartData.value.maxOfOrNull { it.value } ?: 100f,
                                lowestValue = chartData.value.minOfOrNull { it.value } ?: 0f,
                                highestPeriod = chartData.value.maxByOrNull { it.value }?.label ?: "",
                                lowestPeriod = chartData.value.minByOrNull { it.value }?.label ?: ""
                            ),
                            "Tren Kehadiran Tahunan",
                            Modifier,
                            false
                        )
                    }
                }
            }
        }
    }
}
