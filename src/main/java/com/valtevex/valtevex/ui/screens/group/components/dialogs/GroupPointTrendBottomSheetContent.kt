/*
 * Renders the body of the group point-trend bottom sheet: a title row, a semester/yearly toggle, a
 * navigator for the chosen semester or year, and then either an error panel or a scrolling body.
 * The function holds no selection state of its own. Every change goes out through a callback, and
 * nothing moves until the caller passes new values back in. The scrolling body shows the trend
 * analysis without a gate, then two sections wrapped in PremiumGateBlurOverlay for
 * ADVANCED_ANALYTICS: a per-classroom ranking and the top-performer list. The caller's scope,
 * repository and MutableState paging holders are handed to GroupRankingCardContent unchanged.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

import kotlinx.coroutines.CoroutineScope

/**
 * As a ColumnScope extension it can only be called inside a Column. The selected* parameters
 * decide what is shown, and currentSemester and currentYear only cap forward navigation.
 */
@Composable
internal fun ColumnScope.GroupPointTrendBottomSheetContent(
    selectedPeriod: Period,
    onPeriodChange: (Period) -> Unit,
    currentSemester: Semester,
    selectedSemester: Semester,
    onSemesterChange: (Semester) -> Unit,
    currentYear: Int,
    selectedYear: Int,
    onYearChange: (Int) -> Unit,
    onUpgradeClick: () -> Unit,
    trendAnalysis: ClassroomTrendAnalysis?,
    isLoading: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    classrooms: List<GroupClassroomSummary>,
    isLoadingClassrooms: Boolean,
    scope: CoroutineScope,
    repository: MemorizationRepository,
    groupId: String,
    dataYear: Int,
    monthRange: Pair<Int, Int>,
    topPerformers: MutableState<List<GroupTopPerformer>>,
    isLoadingPerformers: MutableState<Boolean>,
    onNavigateToStudent: (String) -> Unit,
    hasMoreData: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    lastRank: MutableState<Int?>
) {
    // One inner Column holds everything, with 20dp padding and 16dp gaps between the header,
    // selector, navigator and body.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Header with close button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Tren Poin Hafalan Grup",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // Closing is delegated: the button only calls onDismiss, and hiding the sheet is left
            // to the caller.
            ValtevexCloseButton(onClose = onDismiss)
        }

        // Period selector
        ValtevexSegmentedControl(
            items = listOf(Period.SEMESTER, Period.YEARLY),
            selected = selectedPeriod,
            onSelect = onPeriodChange,
            itemLabel = { period ->
                when (period) {
                    // The items list holds only SEMESTER and YEARLY, so the else branch labels
                    // YEARLY. Any other Period that reached this lambda would also get the yearly
                    // label.
                    Period.SEMESTER -> "Semester"
                    else -> "Tahunan"
                }
            }
        )

        // Period navigation based on selected period
        when (selectedPeriod) {
            // Semester mode steps through Semester.previous() and next(), which can return null.
            // Both clicks check for null before calling onSemesterChange, so a null result never
            // reaches the caller.
            Period.SEMESTER -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This button is never disabled; when previous returns null the click does
                    // nothing and the selection stays put.
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronLeft,
                        onClick = {
                            val prev = selectedSemester.previous()
                            if (prev != null) onSemesterChange(prev)
                        }
                    )
                    // The centre text is the semester's own label, so its wording comes from
                    // Semester rather than from this screen.
                    Text(
                        text = selectedSemester.label,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // Example: with currentSemester at year Y number 2, choosing Y number 1 or any
                    // semester of an earlier year enables this arrow. Choosing Y number 2 disables
                    // it. The null check on next() is a second guard beyond the enabled flag.
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronRight,
                        onClick = {
                            val next = selectedSemester.next()
                            if (next != null) onSemesterChange(next)
                        },
                        // Only semesters before the current one can move forward
                        enabled = selectedSemester.year < currentSemester.year ||
                            (selectedSemester.year == currentSemester.year && selectedSemester.number < currentSemester.number)
                    )
                }
            }
            else -> {
                // Yearly mode steps by plain integer arithmetic on selectedYear, with no helper,
                // so both bounds are enforced only through the enabled flags below.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back is disabled once selectedYear is 2020 or lower, so this button never
                    // sends the caller a year below 2020.
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronLeft,
                        onClick = { onYearChange(selectedYear - 1) },
                        enabled = selectedYear > 2020
                    )
                    // The year is shown through a string template, so it appears as a plain
                    // integer with no grouping separators.
                    Text(
                        text = "$selectedYear",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // Example: with currentYear C, selecting C - 1 enables the arrow and a tap
                    // sends C. At C, or above it if the caller passes such a value, the arrow is
                    // disabled.
                    ValtevexIconButton(
                        icon = Icons.Rounded.ChevronRight,
                        onClick = { onYearChange(selectedYear + 1) },
                        enabled = selectedYear < currentYear
                    )
                }
            }
        }

        // A non-null error replaces the whole body, including the trend and both premium sections.
        // The header, toggle and navigator stay visible above it.
        if (error != null) {
            // fillMaxSize plus 32dp padding centres the message in the space left below the
            // navigator.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // contentDescription is null, so accessibility services skip the icon and only
                    // the text below carries the message.
                    Icon(
                        imageVector = Icons.Rounded.Error,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(
                        text = error ?: "Terjadi kesalahan",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        } else {
            // The scroll state is remembered inside the else branch. It is forgotten whenever the
            // error branch takes over, so the body starts back at the top when it returns.
            val scrollState = rememberScrollState()

            // The body scrolls as one unit, so the trend analysis, both gated sections and the
            // trailing spacer share a single scroll position.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Trend Analysis & Options - Basic feature, no premium gate
                TrendAnalysisContent(
                    analysis = trendAnalysis,
                    isLoading = isLoading,
                    periodType = when (selectedPeriod) {
                        // TrendAnalysisContent takes these lowercase keys rather than the enum;
                        // semester is set only in semester mode and is null for yearly.
                        Period.SEMESTER -> "semester"
                        else -> "year"
                    },
                    semester = if (selectedPeriod == Period.SEMESTER) selectedSemester.number else null,
                    onUpgrade = onUpgradeClick
                )

                // Per-Classroom Comparison - Premium Feature
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgradeClick,
                    title = "Peringkat Per Kelas"
                ) {
                    // Only the classroom list and its loading flag are passed in, not the selected
                    // period. The rows shown are whatever the caller loaded into classrooms.
                    ClassroomRankingContent(
                        classrooms = classrooms,
                        isLoadingClassrooms = isLoadingClassrooms
                    )
                }

                // Top Performer 50 (paged list) - Premium Feature
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgradeClick,
                    title = "Peringkat Siswa 50 Teratas"
                ) {
                    // The list gets dataYear and monthRange rather than selectedYear, so the
                    // caller chooses which window it ranks. Paging state
                    // comes from the caller and is passed through unchanged.
                    GroupRankingCardContent(
                        scope = scope,
                        repository = repository,
                        groupId = groupId,
                        dataYear = dataYear,
                        monthRange = monthRange,
                        topPerformers = topPerformers,
                        isLoadingPerformers = isLoadingPerformers,
                        onNavigateToStudent = onNavigateToStudent,
                        hasMoreData = hasMoreData,
                        isLoadingMore = isLoadingMore,
                        lastRank = lastRank
                    )
                }

                // The spacer adds 32dp after the last section. Together with the 16dp arrangement
                // gap, that leaves 48dp below the ranking list at the end of the scroll.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}
