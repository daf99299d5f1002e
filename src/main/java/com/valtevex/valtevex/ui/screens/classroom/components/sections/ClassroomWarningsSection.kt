/*
 * Renders a classroom's warnings tab from the state exposed by ClassroomDetailViewModel. Data
 * flows one way: uiState is collected, and raw warnings are converted to EnhancedStudentWarning,
 * then filtered, searched and sorted locally. They are then shown either as a grouped list or as
 * individual cards. User actions such as search text, sort choice, refresh and dismissing the info
 * dialog go back to the view model, whose new uiState triggers recomposition. Threshold values
 * come from the passed Classroom, so the threshold and overview cards are left out while it is
 * null, and a placeholder card fills the list during loading.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.EnhancedStudentWarning
import com.valtevex.valtevex.shared.model.WarningFilter
import com.valtevex.valtevex.shared.model.WarningSeverity
import com.valtevex.valtevex.shared.model.WarningSortBy
import com.valtevex.valtevex.shared.model.WarningType
import com.valtevex.valtevex.ui.components.ChartDataPoint
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexEmptyState
import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.components.WarningInfoDialog
import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.EnhancedWarningCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.GroupedWarningsList
import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.ThresholdInfoCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.WarningOverviewCard
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

@Composable
fun ClassroomWarningsSection(
    classroomId: String,
    classroom: Classroom?,
    model: ClassroomDetailViewModel,
    canEdit: Boolean,
    onWarningClick: (EnhancedStudentWarning) -> Unit,
    onInfoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes this section on every uiState emission, so every read of state
    // below sees the latest snapshot.
    val state by model.uiState.collectAsState()

    // Load warnings sekali saat pertama kali section muncul
    LaunchedEffect(classroomId) {
        // The effect is keyed on classroomId, so it runs on first composition and again whenever
        // the id changes. It skips loading when warnings are already present or a load is running,
        // so re-entering the section does not refetch a non-empty list.
        if (state.warnings.isEmpty() && !state.isLoadingWarnings) model.loadWarnings(classroomId)
    }

    // Filter + sort warnings
    val filtered = remember(
        state.warnings, state.selectedWarningFilter,
        state.warningSortBy, state.warningSearchQuery,
    ) {
        // Recomputed only when one of the four remember keys changes. The steps run in order: type
        // or severity filter, then name search, then sort. For example, CRITICAL with query "An"
        // keeps only critical warnings whose name contains "An", then applies the chosen sort.
        var list = state.warnings.map { EnhancedStudentWarning.from(it) }
        list = when (state.selectedWarningFilter) {
            WarningFilter.ALL -> list
            WarningFilter.ATTENDANCE -> list.filter { it.warningType == WarningType.ATTENDANCE }
            WarningFilter.SUBMISSION -> list.filter { it.warningType == WarningType.SUBMISSION }
            WarningFilter.CRITICAL -> list.filter { it.severity == WarningSeverity.CRITICAL }
        }
        if (state.warningSearchQuery.isNotEmpty()) {
            // String.contains is called without ignoreCase, so the match is case-sensitive: the
            // query "ani" does not match "Ani".
            list = list.filter { it.studentName.contains(state.warningSearchQuery) }
        }
        // This when is the last expression of the remember lambda, so the sorted copy it returns
        // becomes filtered. SEVERITY_DESC orders by the severity enum's declaration order, highest
        // first, and breaks ties by daysSince descending. For example, two equal-severity warnings
        // at 5 and 12 days list the 12-day one first. Kotlin's sorts are stable, so ties in the
        // other modes keep their filtered order.
        when (state.warningSortBy) {
            WarningSortBy.DAYS_DESC -> list.sortedByDescending { it.daysSince }
            WarningSortBy.DAYS_ASC -> list.sortedBy { it.daysSince }
            WarningSortBy.NAME_ASC -> list.sortedBy { it.studentName }
            WarningSortBy.SEVERITY_DESC -> list.sortedWith(
                compareByDescending<EnhancedStudentWarning> { it.severity }.thenByDescending { it.daysSince }
            )
        }
    }

    // Trend data untuk chart
    val trendData = remember(state.warningTrendData) {
        // Each trend entry becomes one chart point, with the month as label and totalWarnings
        // converted to Float as the value. The third argument is null.
        state.warningTrendData.map { ChartDataPoint(it.month, it.totalWarnings.toFloat(), null) }
    }

    // Info alert dialog
    if (state.showWarningInfoDialog) {
        // The dialog stays visible while the flag is true. Dismissing it goes through the view
        // model, which owns the flag.
        WarningInfoDialog(onDismiss = { model.hideWarningInfoDialog() })
    }

    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Threshold info & warning overview
            classroom?.let { cls ->
                ThresholdInfoCard(
                    attendanceDayThreshold = cls.attendanceDayThreshold,
                    submissionDayThreshold = cls.submissionDayThreshold,
                    canEdit = canEdit,
                    onThresholdClick = onInfoClick,
                    isLoading = state.isLoadingWarnings,
                )
            }
            // The overview card needs both the classroom's thresholds and loaded statistics; if
            // either is null, nothing is drawn here.
            classroom?.let { cls ->
                state.warningStatistics?.let { stats ->
                    WarningOverviewCard(
                        statistics = stats,
                        attendanceDayThreshold = cls.attendanceDayThreshold,
                        submissionDayThreshold = cls.submissionDayThreshold,
                        isLoading = state.isLoadingWarningStats,
                        canEdit = canEdit,
                        onRefresh = { model.refreshWarnings(classroomId) },
                        onThresholdClick = onInfoClick,
                    )
                }
            }

            // Search & sort bar
            if (!state.isLoadingWarnings && state.warnings.isNotEmpty()) {
                // The menu's open state is remembered inside this conditional block. Whenever the
                // bar leaves composition, during loading or with no warnings, the menu comes back
                // closed.
                var expanded by remember { mutableStateOf(false) }

                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top) {

                    ValtevexTextField(
                        value = state.warningSearchQuery,
                        onValueChange = model::updateWarningSearchQuery,
                        placeholder = "Cari nama siswa...",
                        modifier = Modifier.weight(1f),
                        leadingIcon = Icons.Rounded.Search,
                        shape = RoundedCornerShape(100)
                    )

                    Box(contentAlignment = Alignment.TopStart) {
                        IconButton(
                            onClick = { expanded = true },
                            modifier = Modifier.padding(top = 8.dp)
                        ) {
                            Icon(Icons.Rounded.MoreVert, contentDescription = null)
                        }

                        DropdownMenu(
                            expanded = expanded,
                            onDismissRequest = { expanded = false }
                        ) {
                            // Adds one item per WarningSortBy entry in declaration order, labelled
                            // with the raw constant name. Only the currently selected entry gets
                            // the check icon, and choosing an item also closes the menu.
                            WarningSortBy.entries.forEach { sortBy ->
                                DropdownMenuItem(
                                    text = { Text(sortBy.name) },
                                    onClick = {
                                        model.updateWarningSortBy(sortBy)
                                        expanded = false
                                    },
                                    leadingIcon = if (state.warningSortBy == sortBy) {
                                        { Icon(Icons.Rounded.Check, contentDescription = null) }
                                    } else null,
                                )
                            }
                        }
                    }

                }
            }

            // Warning cards
            when {
                // when takes the first true branch. Loading therefore takes priority over an
                // error, and an error over an empty list, so the three placeholders show even if a
                // previous error is still set.
                state.isLoadingWarnings -> repeat(3) { WarningCardPlaceholder() }

                state.warningsError != null -> ValtevexCard {
                    ValtevexEmptyState(
                        title = state.warningsError ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                    )
                }

                // Reached when loading finished without error but filtered is empty. That happens
                // either because there are no warnings or because the filter and search removed
                // them all.
                filtered.isEmpty() -> ValtevexCard {
                    ValtevexEmptyState(
                        title = state.warningsError ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                    )
                }

                else -> {
                    // The count is the size after filtering and search, not the total number of
                    // warnings in state.
                    Text(
                        text = "Menampilkan ${filtered.size} peringatan",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )

                    // Both display modes receive the same filtered and sorted list; the flag only
                    // changes how it is laid out.
                    if (state.showGroupedWarnings) {
                        GroupedWarningsList(warnings = filtered, onWarningClick = onWarningClick)
                    } else {
                        filtered.forEach { warning ->
                            EnhancedWarningCard(
                                warning = warning,
                                onClick = onWarningClick,
                            )
                        }
                    }
                }
            }
        }
    }
}

/* ── Placeholder card shown while warnings load ──────────────── */

@Composable
fun WarningCardPlaceholder(modifier: Modifier = Modifier) {
    // Builds a skeleton from a full-width card holding an empty state with an empty title. The
    // loading branch above repeats it three times to stand in for warning cards.
    ValtevexCard(
        modifier = modifier.fillMaxWidth(),
    ) {

        ValtevexEmptyState(
            title = "",
            modifier = Modifier.fillMaxWidth()
        )
    }
}
