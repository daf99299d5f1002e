/*
 * Renders the body of an attendance-trend bottom sheet: a header with title, subtitle and close
 * button, a two-option control that switches between a semester and a yearly view, and a scrolling
 * area that shows the chosen view. The period choice lives in selectedPeriod and is written here,
 * so changing it recomposes the content directly. Semester and year choices are only read from
 * selectedSemester and selectedYear. Navigation instead reports the target through
 * onSemesterChange or onYearChange, so the caller must update those states for the view to move.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.student.models.Semester

/**
 * Runs as a ColumnScope extension so it can sit inside a caller's column; currentSemester and
 * currentYear are the upper bounds that disable forward navigation.
 */
@Composable
internal fun ColumnScope.StudentAttendanceTrendBottomSheetColumnContent(
    onDismiss: () -> Unit,
    selectedPeriod: MutableState<AttendancePeriod>,
    onSemesterChange: (Semester) -> Unit,
    currentSemester: Semester,
    attendanceSemester: AttendanceSemester,
    isLoading: Boolean,
    onUpgradeClick: () -> Unit,
    onYearChange: (Int) -> Unit,
    currentYear: Int,
    attendanceYear: AttendanceYear,
    attendancePreviousYear: AttendanceYear,
    selectedSemester: MutableState<Semester>,
    selectedYear: MutableState<Int>
) {
    // Short alias used in the semester next-button condition below.
    val cs = currentSemester
    Column(
        modifier = Modifier.fillMaxSize().padding(start = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment =
            Alignment.Start
            ) {
                Text(
                    text = "Tren Kehadiran",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )
                Text(text = "Semester & Tahunan", style = MaterialTheme.typography.bodyMedium, color =
                MaterialTheme.colorScheme.onSurfaceVariant)

            }
            ValtevexCloseButton(
                onClick = onDismiss
            )
        }
        // The list fixes the order of the two segments; the first callback stores the tapped
        // period, which switches the when block below.
        ValtevexSegmentedControl(listOf(AttendancePeriod.SEMESTER, AttendancePeriod.YEARLY),
            selectedPeriod.value, fun(
                it: AttendancePeriod
            ) {
                selectedPeriod.value = it
            }
            , fun (
                it: AttendancePeriod
            ) {
            }
        )


        // weight(1f) gives this column the height left after the header and control, so only the
        // period content scrolls while the header stays fixed.
        Column(
            modifier = Modifier.weight(1.0f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            when (selectedPeriod.value) {
                AttendancePeriod.SEMESTER -> {
                    AttendanceSemesterView(
                        currentSemester = selectedSemester.value, onPrevSemester = fun() {
                            // The callback receives the semester before or after the selected
                            // one.
                            selectedSemester.value.getPrevious()?.let(onSemesterChange)
                        }, onNextSemester = fun() {
                            // When getNext yields null, nothing is reported. Next is enabled only
                            // while the selected semester precedes cs: with cs at year 10 number
                            // 2, a selection of 10/1 or 9/2 enables it, while 10/2 disables it.
                            selectedSemester.value.getNext()?.let(onSemesterChange)
                        }, isNextEnabled = selectedSemester.value.year < cs.year || (selectedSemester.value.year == cs.year && selectedSemester.value.number < cs.number), attendanceSemester =
                    attendanceSemester, isLoading = isLoading, onUpgradeClick = onUpgradeClick,
                    )
                }
                AttendancePeriod.YEARLY -> {
                    // Previous and next report selectedYear minus or plus one without changing it,
                    // and no lower bound is applied. Next is enabled only below currentYear: with
                    // currentYear 10, a selection of 9 enables it and 10 disables it.
                    AttendanceYearlyView(currentYear = selectedYear.value, onPrevYear = fun() {
                        onYearChange(selectedYear.value - 1)
                    }, onNextYear  = fun() {
                        onYearChange(selectedYear.value + 1)
                    },
                    isNextEnabled = selectedYear.value < currentYear,
                    attendanceYear = attendanceYear,
                    previousYearData = attendancePreviousYear,
                    isLoading = isLoading,
                    onUpgradeClick = onUpgradeClick,
                    )
                }
            }
            // Adds 20dp after the view, on top of the 16dp spacing, so the last content does not
            // end flush with the scroll edge.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
