/*
 * Shows a student's point trend in a modal bottom sheet, switching between a semester view and a
 * yearly view. The chosen period, semester and year live in local state, seeded once from
 * currentSemester and currentYear. Each previous or next step updates that state first and then
 * calls the optional onSemesterChange or onYearChange callback, so the caller can load new data
 * and pass it back as pointsSemester or pointsYear. Those values, classroom, group, isLoading and
 * onUpgradeClick go to the views unchanged. Forward steps stop at the current semester or year,
 * while backward steps have no lower bound here.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.SemesterView
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.YearlyView

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentPointTrendSheet(
    studentId: String,
    onDismiss: () -> Unit,
    currentSemester: Semester,
    currentYear: Int,
    pointsSemester: StudentPointsSemester?,
    pointsYear: StudentPointsYear?,
    classroom: Classroom?,
    group: Group?,
    isLoading: Boolean,
    onSemesterChange: ((Semester) -> Unit)?,
    onYearChange: ((Int) -> Unit)?,
    onUpgradeClick: () -> Unit
) {
    // The unkeyed remember keeps this across recompositions, so the sheet opens on SEMESTER and
    // keeps whatever the user picks after that.
    var selectedPeriod by remember { mutableStateOf(Period.SEMESTER) }
    // This is seeded only on first composition, so a later currentSemester argument does not reset
    // it, while canGoNext below always compares against the newest argument.
    var selectedSemester by remember { mutableStateOf(currentSemester) }
    var selectedYear by remember { mutableStateOf(currentYear) }

    // Dismissing the sheet by gesture and pressing the close button both call the same onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss) {
    Column(
modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = "Tren Poin Hafalan",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Semester & Tahunan",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            ValtevexCloseButton(onClick = onDismiss)
        }

            // The same two-item list builds the labels, the selected index and the lookup in
            // onSelect, so tapping position i selects the period at position i. The labels are the
            // raw enum names.
            ValtevexSegmentedControl(
                items = listOf(Period.SEMESTER, Period.YEARLY).map { it.name },
                selectedIndex = listOf(Period.SEMESTER, Period.YEARLY).indexOf(selectedPeriod),
                onSelect = { selectedPeriod = listOf(Period.SEMESTER, Period.YEARLY)[it] }
            )

            // weight(1f) gives this column the height left after the header and the control, so
            // long content scrolls inside it while those stay in place.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                when (selectedPeriod) {
                    Period.SEMESTER -> {
                        // canGoNext is true only while the selected semester comes before
                        // currentSemester, compared by year and then by number. For example, with
                        // current (Y,2), selecting (Y,1) gives true and selecting (Y,2) gives
                        // false.
                        SemesterView(
                            currentSemester = selectedSemester,
                            onPrevious = {
                                val newSemester = if (selectedSemester.number == 2) {
                                    // Stepping back from semester 2 stays in the same year, for
                                    // example (Y,2) to (Y,1).
                                    Semester(selectedSemester.year, 1)
                                } else {
                                    // Any other number, semester 1 for example, rolls back to
                                    // semester 2 of the year before, so (Y,1) becomes (Y-1,2).
                                    Semester(selectedSemester.year - 1, 2)
                                }
                                selectedSemester = newSemester
                                onSemesterChange?.invoke(newSemester)
                            },
                            onNext = {
                                val newSemester = if (selectedSemester.number == 1) {
                                    // Stepping forward from semester 1 stays in the same year, so
                                    // (Y,1) becomes (Y,2).
                                    Semester(selectedSemester.year, 2)
                                } else {
                                    // Any other number rolls over to semester 1 of the next year,
                                    // so (Y,2) becomes (Y+1,1).
                                    Semester(selectedSemester.year + 1, 1)
                                }
                                selectedSemester = newSemester
                                onSemesterChange?.invoke(newSemester)
                            },
                            canGoNext = selectedSemester.year < currentSemester.year ||
                                (selectedSemester.year == currentSemester.year && selectedSemester.number < currentSemester.number),
                            pointsSemester = pointsSemester,
                            classroom = classroom,
                            group = group,
                            isLoading = isLoading,
                            onUpgradeClick = onUpgradeClick
                        )
                    }
                    Period.YEARLY -> {
                        // Years move by one in either direction. With currentYear Y, selecting Y-1
                        // enables next and selecting Y disables it, and nothing limits stepping
                        // back.
                        YearlyView(
                            selectedYear = selectedYear,
                            onPrevious = {
                                val newYear = selectedYear - 1
                                selectedYear = newYear
                                onYearChange?.invoke(newYear)
                            },
                            onNext = {
                                val newYear = selectedYear + 1
                                selectedYear = newYear
                                onYearChange?.invoke(newYear)
                            },
                            canGoNext = selectedYear < currentYear,
                            year = pointsYear,
                            classroom = classroom,
                            group = group,
                            isLoading = isLoading,
                            onUpgrade = onUpgradeClick
                        )
                    }
                    // MONTHLY leaves the scroll area empty, and the control above never offers it.
                    Period.MONTHLY -> {}
                }
            }
    }
    }
}
