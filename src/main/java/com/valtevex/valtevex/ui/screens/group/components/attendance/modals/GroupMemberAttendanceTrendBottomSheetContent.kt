/*
 * Renders the body of a bottom sheet with a group's member attendance trend for one chosen
 * semester or year. It shows a title row with a close button, a period switch, and a navigator
 * that steps through semesters or years. Below that it shows one of three views: loading
 * placeholders, an error view with a retry button, or a scrolling list with the attendance
 * breakdown and member ranking. The caller owns every piece of state and passes it in as a
 * MutableState, and this composable reads and writes those states directly. In the shown code,
 * changing the period, semester or year only updates state, and the retry button is the only thing
 * that starts a fetch: it raises the loading flags, requests page 1, writes the results back, then
 * clears the flags.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceBreakdown
import com.valtevex.valtevex.shared.model.LeaderboardEntry
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexListItemPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The ColumnScope receiver is what lets the LazyColumn below use Modifier.weight, so the caller
 * must invoke this from inside a Column.
 */
@Composable
fun ColumnScope.GroupMemberAttendanceTrendBottomSheetContent(
    onMemberClick: (String, String) -> Unit,
    scope: CoroutineScope,
    attendanceRepository: AttendanceRepository,
    groupId: String,
    onDismiss: () -> Unit,
    selectedPeriodState: MutableState<Period>,
    currentSemester: Semester,
    selectedSemesterState: MutableState<Semester>,
    currentYear: Int,
    selectedYearState: MutableState<Int>,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    trendAnalysisState: MutableState<TrendAnalysis?>,
    monthlyDataState: MutableState<List<TrendPoint>?>,
    breakdownState: MutableState<AttendanceBreakdown?>,
    isLoadingLeaderboardState: MutableState<Boolean>,
    leaderboardState: MutableState<List<LeaderboardEntry>?>,
    totalCountState: MutableState<Int>,
    hasMoreState: MutableState<Boolean>,
    isLoadingMoreState: MutableState<Boolean>
) {
    // These delegate to the caller's MutableState objects, so each assignment below changes the
    // caller's state and recomposes whatever else reads it.
    var selectedPeriod by selectedPeriodState
    var selectedSemester by selectedSemesterState
    var selectedYear by selectedYearState

    var isLoading by isLoadingState
    var errorMessage by errorMessageState

    var trendAnalysis by trendAnalysisState
    var monthlyData by monthlyDataState
    var breakdown by breakdownState
    var isLoadingLeaderboard by isLoadingLeaderboardState
    var leaderboard by leaderboardState
    var totalCount by totalCountState
    var hasMore by hasMoreState
    // This is a val because nothing here changes it; it is only forwarded to LoadMoreIndicator.
    val isLoadingMore by isLoadingMoreState

    Column(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Tren Kehadiran Anggota",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )

            ValtevexCloseButton(
                onClick = onDismiss
            )
        }

        // Selecting a segment only writes selectedPeriodState; no request is launched from here.
        ValtevexSegmentedControl(
            items = listOf(Period.SEMESTER, Period.YEARLY),
            selected = selectedPeriod,
            onSelect = { selectedPeriod = it },
            itemLabel = { it.label },
            modifier = Modifier.padding(horizontal = 20.dp)
        )

        // Any period other than SEMESTER falls into the year navigator.
        when (selectedPeriod) {
            Period.SEMESTER -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronLeft,
                        onClick = { selectedSemester = selectedSemester.previous() }
                    )

                    Text(selectedSemester.label, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)

                    // Next is enabled only while the selected semester comes before the current
                    // one. For example, with current 2024 semester 2, a selection of 2024 semester
                    // 1 enables it, but 2024 semester 2 disables it. The previous button has no
                    // lower bound.
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronRight,
                        onClick = { selectedSemester = selectedSemester.next() },
                        enabled = selectedSemester.year < currentSemester.year || (selectedSemester.year == currentSemester.year && selectedSemester.number < currentSemester.number)
                    )
                }
            }

            else -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Stepping back stops once the selected year is 2020 or lower. Stepping
                    // forward stops at currentYear; with currentYear 2025 and 2025 selected, the
                    // right chevron is disabled.
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronLeft,
                        onClick = { selectedYear-- },
                        enabled = selectedYear > 2020
                    )

                    Text(selectedYear.toString(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)

                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronRight,
                        onClick = { selectedYear++ },
                        enabled = selectedYear < currentYear
                    )
                }
            }
        }

        // isLoading is checked first, so an error view or the list can appear only after loading
        // has been cleared.
        if (isLoading) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // An empty card acts as a block placeholder above the placeholder rows.
                ValtevexCard {
                }
                // Member list placeholders while loading
                repeat(3) {
                    ValtevexListItemPlaceholder(
                        showLeadingAvatar = true,
                        hasSubtitle = true
                    )
                }
            }
        } else if (errorMessage != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Rounded.ErrorOutline,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.error
                )

                Text(
                    text = "Gagal memuat data",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )

                Text(
                    text = errorMessage ?: "Terjadi kesalahan",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                ValtevexTextButton(
                    text = "Coba Lagi",
                    onClick = {
                        scope.launch {
                            // Raising isLoading first swaps this error view, and with it the retry
                            // button, for the placeholders, so the button cannot be tapped again
                            // while the request runs.
                            isLoading = true
                            isLoadingLeaderboard = true
                            errorMessage = null
                            try {
                                // A semester selection sends that semester's year and number, for
                                // example 2024 and 2; a yearly selection sends selectedYear with a
                                // null semester. The period is sent as the enum constant's name.
                                val result = attendanceRepository.getGroupAttendanceReports(
                                    groupId = groupId,
                                    period = selectedPeriod.name,
                                    month = null,
                                    year = if (selectedPeriod == Period.SEMESTER) selectedSemester.year else selectedYear,
                                    semester = if (selectedPeriod == Period.SEMESTER) selectedSemester.number else null,
                                    startDate = null,
                                    endDate = null,
                                    page = 1,
                                    pageSize = 10
                                )
                                // A failed Result and a thrown exception both end up in
                                // errorMessage. If the message is null, a default message is used
                                // so the error view stays on screen.
                                result.onSuccess { response ->
                                    trendAnalysis = if (response.monthlyData.isNotEmpty()) response.trendAnalysis else null
                                    // If monthlyData is empty, both trendAnalysis and monthlyData
                                    // are set to null rather than to empty values.
                                    monthlyData = if (response.monthlyData.isNotEmpty()) response.monthlyData else null
                                    // A breakdown whose total is 0 becomes null, which hides the
                                    // breakdown section below.
                                    breakdown = if (response.breakdown.total > 0) response.breakdown else null
                                    // Both a null and an empty leaderboard become null, so the
                                    // ranking section is hidden in either case.
                                    leaderboard =
                                        if (!response.leaderboard.isNullOrEmpty()) response.leaderboard else null
                                    // totalCount and hasMore are only used by LoadMoreIndicator at
                                    // the end of the list.
                                    totalCount = response.total
                                    hasMore = response.hasMore
                                }.onFailure { error ->
                                    errorMessage = error.message ?: "Terjadi kesalahan"
                                }
                            } catch (e: Exception) {
                                errorMessage = e.message ?: "Terjadi kesalahan"
                            } finally {
                                // The finally block clears both flags after success, after a
                                // failed Result, and after a thrown exception, so the screen never
                                // stays on placeholders once the request ends.
                                isLoading = false
                                isLoadingLeaderboard = false
                            }
                        }
                    }
                )
            }
        } else {
            // weight(1f) gives the list the height left over after the header rows, which gives it
            // a bounded height to scroll within.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    top = 0.dp,
                    end = 20.dp,
                    bottom = 20.dp
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The double-bang is needed because a delegated var cannot be smart-cast. The
                // total is checked again here because breakdownState can also be set from outside
                // this composable.
                if (breakdown != null && breakdown!!.total > 0) {
                    item {
                        ValtevexSectionHeader(
                            title = "Breakdown Kehadiran",
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                    }

                    item {
                        AttendanceBreakdownSection(
                            breakdown = breakdown!!,
                        )
                    }
                }

                // The whole ranking section, including its header and load-more footer, is left
                // out when there are no entries.
                if (!leaderboard.isNullOrEmpty()) {
                    item {
                        ValtevexSectionHeader(
                            title = "Peringkat Anggota",
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                    }

                    // Keys must be unique within the LazyColumn, so each entry is keyed by its
                    // member id, which stays unique even when ranks tie.
                    items(
                        items = leaderboard!!,
                        key = { "member_${it.member.id}" }
                    ) { entry ->
                        LeaderboardItemCard(
                            entry = entry,
                            isLoading = false,
                            onMemberClick = {
                                onMemberClick(entry.member.id, entry.member.name)
                            }
                        )
                    }

                    // The footer always gets isLoading = false. It compares the number of loaded
                    // entries with the server total; for example, 10 loaded of 25 with hasMore set
                    // to true.
                    item {
                        LoadMoreIndicator(
                            isLoading = false,
                            hasMore = hasMore,
                            isLoadingMore = isLoadingMore,
                            loadedCount = leaderboard?.size ?: 0,
                            totalCount = totalCount
                        )
                    }
                }
            }
        }
    }
}
