/*
 * Builds the item list of the attendance trend sheet as a function object over LazyListScope. It
 * adds an optional session selector, an optional breakdown title with its pattern cards, and a
 * trend title. After the title comes either an empty placeholder or the trend section. Which items
 * appear depends on the MutableState values read during each call. The same state holders are
 * passed down to the child composables, so edits they make are seen by whoever owns these states.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceBreakdownRange
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed wherever lazy-list content is
 * expected. The constructor only stores the states, scope, repository, group id and loader for the
 * children.
 */
internal class GroupMemberAttendanceTrendLazyContent(
    private val sessionList: MutableState<List<GroupMemberAttendanceSessionRange>>,
    private val selectedSession: MutableState<GroupMemberAttendancePeriodRange?>,
    private val extraState: MutableState<GroupMemberAttendanceExtraRange?>,
    private val breakdownState: MutableState<GroupMemberAttendanceBreakdownRange?>,
    private val trendItems: MutableState<List<GroupMemberAttendanceTrendPointRange>>,
    private val scope: CoroutineScope,
    private val attendanceRepository: AttendanceRepository,
    private val groupId: String,
    private val loader: suspend CoroutineScope.() -> Unit,
    private val isLoadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val leaderboardState: MutableState<List<GroupAttendanceSummary>>,
    private val totalState: MutableState<Int>,
    private val hasMoreState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * The item set is decided from the state values read during this call, so changes show up only
     * when the content is invoked again.
     */
    override fun invoke(listScope: LazyListScope) {
        // The session selector is left out entirely when there are no sessions.
        if (sessionList.value.isNotEmpty()) {
            listScope.item {
                MyAttendanceTrendSheetItem(
                    sessions = sessionList.value,
                    selectedSession = selectedSession,
                    extraState = extraState,
                )
            }
        }

        // Pattern cards are only shown for the non-empty parts of the breakdown
        breakdownState.value?.let { breakdown ->
            listScope.item { BreakdownSectionTitle() }
            // If the breakdown is non-null but both pattern lists are empty, the section title is
            // still added with no cards under it.
            if (breakdown.sessionPatterns.isNotEmpty()) {
                // The sessionCard flag picks which part of the same breakdown object the card
                // shows.
                listScope.item { BreakdownCard(breakdown, sessionCard = true) }
            }
            if (breakdown.dayPatterns.isNotEmpty()) {
                listScope.item { BreakdownCard(breakdown, sessionCard = false) }
            }
        }

        // The trend title is added on every call, whatever the other states hold.
        listScope.item { TrendSectionTitle() }
        // An empty trend list shows a placeholder. Otherwise the section receives the loader and
        // leaderboard states so it can reload and paginate.
        if (trendItems.value.isEmpty()) {
            listScope.item { TrendEmptyState() }
        } else {
            listScope.item {
                GroupMemberAttendanceTrendSection(
                    scope = scope,
                    attendanceRepository = attendanceRepository,
                    groupId = groupId,
                    loader = loader,
                    isLoadingState = isLoadingState,
                    errorState = errorState,
                    selectedSession = selectedSession,
                    trendItems = trendItems,
                    leaderboardState = leaderboardState,
                    totalState = totalState,
                    hasMoreState = hasMoreState,
                )
            }
        }
    }
}
