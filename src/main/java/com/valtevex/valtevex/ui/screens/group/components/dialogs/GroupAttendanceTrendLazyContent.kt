/*
 * Builds the body of a lazy list for the attendance trend dialog by choosing one of four states in
 * priority order: loading, error, empty, then content. Every input is a MutableState whose value
 * is read when the returned lambda runs, so the caller gets a fresh item set whenever it rebuilds
 * the list. The selection sections get the state holders themselves rather than their values, so
 * they can read and update the chosen session or day. All interactive children share the single
 * onAction callback.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.ui.components.ChartDataPoint

/**
 * Returns an extension lambda instead of emitting items, so a caller can hand it to a lazy list as
 * its content block.
 */
internal fun GroupAttendanceTrendLazyContent(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    monthlyData: MutableState<List<ChartDataPoint>>,
    breakdown: MutableState<ClassroomAttendanceBreakdown?>,
    selectedSession: MutableState<String?>,
    selectedSessionDetail: MutableState<SessionAttendanceDetail?>,
    selectedDay: MutableState<String?>,
    selectedDayDetail: MutableState<DayAttendanceDetail?>,
    onAction: () -> Unit,
): LazyListScope.() -> Unit = {
    when {
        // Loading wins over every other state, even when an error or data is present, and shows
        // four placeholder rows; each gets its index.
        isLoading.value -> {
            items(4) { index ->
                GroupTrendLoadingPlaceholder(index = index)
            }
        }

        // The error check comes before the emptiness check, so any monthly data already loaded
        // stays hidden while an error message is set.
        errorMessage.value != null -> {
            item {
                ErrorMessageContent(
                    errorMessage = errorMessage.value,
                )
            }
        }

        // Emptiness depends only on the monthly points, so a non-null breakdown still shows the
        // empty state when the list has no points.
        monthlyData.value.isEmpty() -> {
            item {
                GroupTrendEmptyContent()
            }
        }

        else -> {
            val data = breakdown.value
            // With monthly points but a null breakdown, this branch adds no items at all.
            if (data != null) {
                item {
                    GroupTrendHeader(
                        monthlyData = monthlyData,
                    )
                }

                item {
                    GroupTrendPicker(
                        monthlyData = monthlyData,
                        onAction = onAction,
                    )
                }

                // A narrative card is added only when its pattern list has entries, so the SESSION
                // and DAY cards can appear independently.
                if (data.sessionPatterns.isNotEmpty()) {
                    item {
                        GroupTrendNarrativeCard(
                            data = data,
                            destination = GroupAttendanceTrendDestination.SESSION,
                            onAction = onAction,
                        )
                    }
                }

                if (data.dayPatterns.isNotEmpty()) {
                    item {
                        GroupTrendNarrativeCard(
                            data = data,
                            destination = GroupAttendanceTrendDestination.DAY,
                            onAction = onAction,
                        )
                    }
                }

                // Both selection sections are always added, and each pairs its destination with
                // the key and detail states of the same kind.
                item {
                    GroupTrendSelectionContent(
                        destination = GroupAttendanceTrendDestination.SESSION,
                        selectedKey = selectedSession,
                        selectedDetail = selectedSessionDetail,
                        onAction = onAction,
                    )
                }

                item {
                    GroupTrendSelectionContent(
                        destination = GroupAttendanceTrendDestination.DAY,
                        selectedKey = selectedDay,
                        selectedDetail = selectedDayDetail,
                        onAction = onAction,
                    )
                }
            }
        }
    }
}
