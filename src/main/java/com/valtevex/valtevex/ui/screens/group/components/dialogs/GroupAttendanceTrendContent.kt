/*
 * Lays out the body of a group attendance trend dialog: a title row with a close button, a period
 * switcher, a semester or year navigator, and a scrolling list of results. All data arrives as
 * hoisted MutableState holders. This composable writes only the selected period, semester and
 * year. It passes the loading, error, monthly, breakdown, classroom and top-performer holders
 * unchanged to groupAttendanceTrendItems, which builds the list content. Because .value is read
 * during composition, a change to any selection holder recomposes this body, so the caller can
 * observe new selections and refill the data holders.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

/**
 * onDismiss is wired only to the close button, while onUpgradeClick is not used here and is only
 * forwarded into the list items.
 */
@Composable
internal fun GroupAttendanceTrendContent(
    onDismiss: () -> Unit,
    onUpgradeClick: () -> Unit,
    selectedPeriodState: MutableState<Period>,
    selectedSemesterState: MutableState<Semester>,
    selectedYearState: MutableState<Int>,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    monthlyDataState: MutableState<List<Pair<String, Float>>>,
    breakdownState: MutableState<Triple<Int, Int, Int>>,
    classroomsState: MutableState<List<ClassroomAttendanceRate>>,
    isLoadingClassroomsState: MutableState<Boolean>,
    topPerformersState: MutableState<List<StudentAttendanceRank>>,
    isLoadingPerformersState: MutableState<Boolean>,
) {
    // The caller must give this Column a bounded height, because the list below uses weight(1f) to
    // fill whatever space remains after the header and controls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Tren Kehadiran Grup",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            ValtevexCloseButton(onClick = onDismiss)
        }

        // Controls
        ValtevexSegmentedControl(
            items = Period.entries.take(2),
            selectedItem = selectedPeriodState.value,
            onItemSelected = { selectedPeriodState.value = it },
            label = { it.label },
            modifier = Modifier.fillMaxWidth()
        )

        // The segmented control offers only the first two declared Period entries. Only SEMESTER
        // and YEAR get a navigator, and any other selected period shows none.
        when (selectedPeriodState.value) {
            // The navigator gets the current semester and reports changes through the callback,
            // which stores them in the hoisted holder.
            Period.SEMESTER -> SemesterNavigator(
                semester = selectedSemesterState.value,
                onSemesterChange = { selectedSemesterState.value = it }
            )

            Period.YEAR -> {
                YearNavigator(
                    year = selectedYearState.value,
                    onYearChange = { selectedYearState.value = it }
                )
            }

            else -> Unit
        }

        // Content
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = groupAttendanceTrendItems(
                isLoadingState = isLoadingState,
                errorMessageState = errorMessageState,
                monthlyDataState = monthlyDataState,
                breakdownState = breakdownState,
                onUpgradeClick = onUpgradeClick,
                classroomsState = classroomsState,
                isLoadingClassroomsState = isLoadingClassroomsState,
                topPerformersState = topPerformersState,
                isLoadingPerformersState = isLoadingPerformersState
            )
        )
    }
}
