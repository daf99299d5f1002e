/*
 * Renders the body of the group detail screen from the view model's current group. It works out
 * whether the user is an admin, which tabs are visible and a selected tab index that fits those
 * tabs. It wraps everything in a pull-to-refresh container that calls the view model's refresh.
 * All state and callbacks then go to GroupDetailContentBoxLambda. The caller owns whether the
 * bottom sheet and educators modal are visible; this code only passes those flags and their change
 * callbacks down.
 */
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
    showTodayAttendanceBottomSheet: Boolean,
    onShowTodayAttendanceBottomSheetChange: (Boolean) -> Unit,
    showGroupEducatorsModal: Boolean,
    onShowGroupEducatorsModalChange: (Boolean) -> Unit,
    onNavigateToTargetSettings: () -> Unit,
    onNavigateToStudent: (String, String) -> Unit,
    onNavigateToClassroom: (String) -> Unit,
    onNavigateToGroupClassrooms: () -> Unit,
    onShowStudentsSearchBottomSheet: () -> Unit,
    modifier: Modifier
) {
    val groupUiState = viewModel.uiState

    // With no current group, the function returns before emitting anything, so the screen body
    // stays blank until a group is loaded.
    val group = groupUiState.currentGroup ?: return
    val groupId = group.groupId
    // The role as the group list stores it ("admin"); any other role, or null, is not admin.
    val isAdmin = group.currentUserRole == "admin"

    // The "my attendance" tab only exists when the group requires member attendance
    val tabs = remember(group.memberAttendanceRequired) {
        // The tab list is remembered and keyed only on memberAttendanceRequired, so it is rebuilt
        // only when that flag changes.
        if (group.memberAttendanceRequired) GroupTab.entries
        else GroupTab.entries.filter { it != GroupTab.MY_ATTENDANCE }
    }

    // The stored index may refer to a tab that was filtered out. For example, a stored index of 5
    // with three visible tabs becomes 2, and a negative index becomes 0.
    val selectedTabIndex = viewModel.selectedTabIndex.coerceIn(0, tabs.lastIndex)
    val previousTabIndex = viewModel.previousTabIndex

    // Pull-to-refresh state
    val isRefreshing = remember { mutableStateOf(false) }

    // isRefreshing is local to this composition and is set back to false as soon as refreshGroup
    // returns.
    PullToRefreshBox(
        isRefreshing = isRefreshing.value,
        onRefresh = {
            isRefreshing.value = true
            viewModel.refreshGroup()
            isRefreshing.value = false
        },
        modifier = modifier.fillMaxSize()
    ) {
        // GroupDetailContentBoxLambda returns a function of the box scope, so it is called here
        // with the PullToRefreshBox content scope as its receiver.
        GroupDetailContentBoxLambda(
            uiState = groupUiState,
            onShowStudentsSearch = onShowStudentsSearchBottomSheet,
            onNavigateToGroupClassrooms = onNavigateToGroupClassrooms,
            visibleTabs = tabs,
            selectedTabIndex = selectedTabIndex,
            viewModel = viewModel,
            previousTabIndex = previousTabIndex,
            isAdmin = isAdmin,
            showTodayAttendanceBottomSheet = showTodayAttendanceBottomSheet,
            onShowTodayAttendanceBottomSheetChange = onShowTodayAttendanceBottomSheetChange,
            group = group,
            authManager = authManager,
            showGroupEducatorsModal = showGroupEducatorsModal,
            onShowGroupEducatorsModalChange = onShowGroupEducatorsModalChange,
            groupId = groupId,
            onNavigateToTargetSettings = onNavigateToTargetSettings,
            onNavigateToStudent = onNavigateToStudent,
            onNavigateToClassroom = onNavigateToClassroom
        )(this)
    }
}
