package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupTab

@Composable
fun GroupDetailContent(
    viewModel: GroupDetailViewModel,
    authManager: AuthManager,
    isLoading: Boolean,
    onTabSelected: (Int) -> Unit,
    isProcessing: Boolean,
    onStatsClick: (String) -> Unit,
    onPastAttendanceClick: () -> Unit,
    onClassroomClick: (String, String) -> Unit,
    onMemberClick: (String) -> Unit,
    onInviteClick: () -> Unit,
    onEditGroupClick: () -> Unit,
    modifier: Modifier
) {
    val groupUiState = viewModel.uiState

    // Nothing is drawn until a group is loaded.
    val group = groupUiState.currentGroup ?: return
    val groupId = group.groupId
    // Only the exact string "ADMIN" grants admin; any other role, or null, does not.
    val isAdmin = group.currentUserRole == "ADMIN"

    // The "my attendance" tab only exists when the group requires member attendance
    val tabs = remember(group.memberAttendanceRequired) {
        if (group.memberAttendanceRequired) GroupTab.entries
        else GroupTab.entries.filter { it != GroupTab.MY_ATTENDANCE }
    }

    // The stored index can point past the end when the my-attendance tab is dropped. For example,
    // index 3 with three tabs becomes 2, the last tab.
    val selectedTabIndex = viewModel.selectedTabIndex.coerceIn(0, tabs.lastIndex)
    val previousTabIndex = viewModel.previousTabIndex

    // Pull-to-refresh state
    val isRefreshing = remember { mutableStateOf(false) }

    PullToRefreshBox(
        isRefreshing = isRefreshing.value,
        onRefresh = {
            isRefreshing.value = true
            viewModel.refreshGroup()
            isRefreshing.value = false
        },
        modifier = modifier.fillMaxSize()
    ) {
        GroupDetailContentBody(
            groupUiState = groupUiState,
            onEditGroupClick = onEditGroupClick,
            onInviteClick = onInviteClick,
            tabs = tabs,
            selectedTabIndex = selectedTabIndex,
            viewModel = viewModel,
            previousTabIndex = previousTabIndex,
            isAdmin = isAdmin,
            isLoading = isLoading,
            onTabSelected = onTabSelected,
            group = group,
            authManager = authManager,
            isProcessing = isProcessing,
            onStatsClick = onStatsClick,
            groupId = groupId,
            onPastAttendanceClick = onPastAttendanceClick,
            onClassroomClick = onClassroomClick,
            onMemberClick = onMemberClick
        )
    }
}
