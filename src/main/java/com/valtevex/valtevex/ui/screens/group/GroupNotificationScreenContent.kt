/*
 * Lays out the group notification screen as a column with an optional tab row above the selected
 * tab's content. All screen state lives in MutableState holders owned by the caller. The tab row
 * writes selectedTab, and this composable reads it on each recomposition to show either join
 * requests or absence requests. Join request actions are built from the coroutine scope, the
 * repositories, the current user id and the matching pending-list holder, so each action can
 * update that list. Tapping an absence request only stores it in selectedAbsenceRequest for the
 * caller to react to.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.CoroutineScope

internal class GroupNotificationScreenContent(
    private val modifier: Modifier,
    private val isAdmin: Boolean,
    private val coroutineScope: CoroutineScope,
    private val groupRepository: GroupRepository,
    private val currentUserId: String,
    private val classroomRepository: ClassroomRepository,
    private val selectedTab: MutableState<Int>,
    private val tabs: List<String>,
    private val pendingMemberJoinRequests: MutableState<List<GroupMemberJoinRequestWithUser>>,
    private val pendingClassroomJoinRequests: MutableState<List<ClassroomJoinRequest>>,
    private val pendingAbsenceRequests: MutableState<List<AbsencePermissionRequest>>,
    private val isLoading: MutableState<Boolean>,
    private val selectedAbsenceRequest: MutableState<AbsencePermissionRequest?>,
) {

    /**
     * Meant to be passed as a scaffold content lambda. innerPadding is applied before a further
     * fixed 60dp of bottom padding, so the two add up.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(bottom = 60.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only admins get the tab row, so only admins can change selectedTab from here. Other
            // users see whichever tab the caller's initial selectedTab value points to.
            if (isAdmin) {
                // The tab row receives the three pending-list holders along with the titles and
                // selection state.
                TabRow(
                    selectedTabIndex = selectedTab.value,
                    containerColor = MaterialTheme.colorScheme.surface,
                    tabs = {
                        GroupNotificationScreenTabs.TabContent(
                            tabs = tabs,
                            selectedTab = selectedTab,
                            pendingMemberJoinRequests = pendingMemberJoinRequests,
                            pendingClassroomJoinRequests = pendingClassroomJoinRequests,
                            pendingAbsenceRequests = pendingAbsenceRequests,
                        )
                    },
                )
            }
            // Only 0 and 1 are handled. Any other selectedTab value leaves the column empty below
            // the tab row.
            when (selectedTab.value) {
                0 -> JoinRequestsTab(
                    memberRequests = pendingMemberJoinRequests.value,
                    classroomRequests = pendingClassroomJoinRequests.value,
                    isLoading = isLoading.value,
                    onApproveMember = remember(coroutineScope, groupRepository, currentUserId) {
                        onApproveMember(coroutineScope, groupRepository, currentUserId, pendingMemberJoinRequests)
                    },
                    onRejectMember = remember(coroutineScope, groupRepository, currentUserId) {
                        onRejectMember(coroutineScope, groupRepository, currentUserId, pendingMemberJoinRequests)
                    },
                    onApproveClassroom = remember(coroutineScope, classroomRepository, currentUserId) {
                        onApproveClassroom(coroutineScope, classroomRepository, currentUserId, pendingClassroomJoinRequests)
                    },
                    onRejectClassroom = remember(coroutineScope, classroomRepository, currentUserId) {
                        onRejectClassroom(coroutineScope, classroomRepository, currentUserId, pendingClassroomJoinRequests)
                    },
                )
                // remember has no keys here, so this lambda is created once. It keeps writing to
                // the selectedAbsenceRequest holder from the first composition.
                1 -> AbsenceRequestsTab(
                    absenceRequests = pendingAbsenceRequests.value,
                    isLoading = isLoading.value,
                    onRequestClick = remember {
                        { request: AbsencePermissionRequest -> selectedAbsenceRequest.value = request }
                    },
                )
            }
        }
    }
}
