/*
 * Renders the body of a bottom sheet showing a classroom's memorization point trend, where the
 * user picks a semester or yearly period and steps through semesters or years with chevron
 * buttons. The period, semester and year selections are MutableState objects passed in from
 * outside, so every button click writes straight into state the holder also sees. The view reads
 * ClassroomDetailUiState and shows either an error panel or TrendAnalysisContent with the analysis
 * and leaderboard fields. Requests for more leaderboard rows go to the view model, using the
 * classroom id and the year and semester number taken from the current selection.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/**
 * Holds no state of its own: currentSemester and currentYear are fixed upper bounds, and the three
 * MutableState fields are read for display and written by the navigation buttons.
 */
internal class ClassroomPointTrendBottomSheetContent(
    private val onDismiss: () -> Unit,
    private val selectedPeriod: MutableState<Period>,
    private val currentSemester: Semester,
    private val selectedSemester: MutableState<Semester>,
    private val currentYear: Int,
    private val selectedYear: MutableState<Int>,
    private val uiState: State<ClassroomDetailUiState>,
    private val viewModel: ClassroomDetailViewModel,
    private val classroomId: String,
    private val onUpgradeClick: () -> Unit,
) {

    /**
     * Being an operator invoke, an instance is called like a composable function; reading the
     * .value of each State below subscribes this composition, so a change to any selection or to
     * uiState redraws it.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header with title and close button
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Tren Poin Hafalan",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                ValtevexCloseButton(onClick = onDismiss)
            }

            // Only SEMESTER and YEARLY are offered here, so MONTHLY is reached only if the state
            // already holds it, and then the when below draws no navigation row.
            ValtevexSegmentedControl(
                items = listOf(Period.SEMESTER, Period.YEARLY),
                selected = selectedPeriod.value,
                onSelect = { selectedPeriod.value = it },
                itemLabel = { it.label })
            when (selectedPeriod.value) {
                Period.SEMESTER -> {
                    // The forward button compares year first, then number. With currentSemester at
                    // 2024 semester 2, a selection of 2023 semester 2 or 2024 semester 1 leaves it
                    // enabled, while 2024 semester 2 disables it. The back button has no such
                    // guard.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ValtevexIconButton(
                            icon = Icons.Rounded.ChevronLeft,
                            onClick = { selectedSemester.value = selectedSemester.value.previous() }
                        )
                        Text(
                            selectedSemester.value.label,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        // Moving forward is only allowed up to the current semester
                        ValtevexIconButton(
                            icon = Icons.Rounded.ChevronRight,
                            onClick = { selectedSemester.value = selectedSemester.value.next() },
                            enabled = selectedSemester.value.year < currentSemester.year ||
                                (selectedSemester.value.year == currentSemester.year &&
                                    selectedSemester.value.number < currentSemester.number)
                        )
                    }
                }

                Period.YEARLY -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Steps back one year per click and turns off once the selection reaches
                        // 2020, so clicks cannot take the year below 2020.
                        ValtevexIconButton(
                            icon = Icons.Rounded.ChevronLeft,
                            onClick = { selectedYear.value-- },
                            enabled = selectedYear.value > 2020
                        )
                        Text(
                            selectedYear.value.toString(),
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        // With currentYear 2025, a selection of 2024 keeps this enabled; one click
                        // moves it to 2025 and the button turns off.
                        ValtevexIconButton(
                            icon = Icons.Rounded.ChevronRight,
                            onClick = { selectedYear.value++ },
                            enabled = selectedYear.value < currentYear
                        )
                    }
                }

                // Draws nothing for MONTHLY, and the when must still list it because it is used as
                // an expression over every Period value.
                Period.MONTHLY -> {}
            }
            // A non-null trendError takes over the rest of the sheet, so no analysis or
            // leaderboard is drawn alongside the error, even if those fields hold data.
            if (uiState.value.trendError != null) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Error,
                            contentDescription = null,
                            modifier = Modifier.size(size = 48.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                        Text(
                            text = uiState.value.trendError ?: "Terjadi kesalahan",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            } else {
                // Sits inside the else branch, so the scroll position is remembered only while no
                // error is shown; once the error branch replaces it, the state is dropped and
                // scrolling starts from the top again.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .verticalScroll(state = scrollState)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Values are copied out of uiState once per recomposition, so
                    // TrendAnalysisContent gets one consistent set of values for this pass.
                    val trendAnalysis = uiState.value.trendAnalysis
                    val isGeneratingTrendAnalysis = uiState.value.isLoadingTrend
                    // MONTHLY shares the "year" key with YEARLY, so both produce the same period
                    // type for the content.
                    val chatKey = when (selectedPeriod.value) {
                        Period.SEMESTER -> "semester"
                        Period.YEARLY, Period.MONTHLY -> "year"
                    }
                    // For SEMESTER with semester 2 selected this gives "semester" and 2; for
                    // YEARLY it gives "year" and null.
                    val chatNumber =
                        if (selectedPeriod.value == Period.SEMESTER) selectedSemester.value.number else null
                    val leaderboard = uiState.value.trendLeaderboard
                    val isLeaderboardLoading = uiState.value.isLoadingTrendLeaderboard
                    val isMoreLeaderboardLoading = uiState.value.isLoadingMoreTrendLeaderboard
                    val hasMore = uiState.value.hasMoreTrendLeaderboard
                    val totalStudents = uiState.value.totalTrendLeaderboardStudents
                    // The load-more lambda reads the selection when it is invoked, not when it is
                    // built. SEMESTER at 2023 semester 1 calls
                    // loadMoreTrendLeaderboard(classroomId, 2023, 1), and YEARLY at 2024 calls it
                    // with (classroomId, 2024, null). The semester's own year is used in SEMESTER
                    // mode, so selectedYear does not affect that case.
                    TrendAnalysisContent(
                        analysis = trendAnalysis,
                        isLoading = isGeneratingTrendAnalysis,
                        periodType = chatKey,
                        periodNumber = chatNumber,
                        leaderboard = leaderboard,
                        isLeaderboardLoading = isLeaderboardLoading,
                        isMoreLeaderboardLoading = isMoreLeaderboardLoading,
                        hasMoreLeaderboard = hasMore,
                        totalStudents = totalStudents,
                        onLoadMoreLeaderboard = { viewModel.loadMoreTrendLeaderboard(classroomId, if (selectedPeriod.value == Period.SEMESTER) selectedSemester.value.year else selectedYear.value, if (selectedPeriod.value == Period.SEMESTER) selectedSemester.value.number else null) },
                        onUpgradeClick = onUpgradeClick
                    )
                }
            }
        }
    }
}
