/*
 * Draws the group info body from GroupDetailViewModel's infoUiState, with the classroom count
 * taken from uiState, by handing GroupInfoContent the current group and one callback per action.
 * Most callbacks only set a flag through updateInfoDialogState or updateInfoMemberState. The
 * navigation callbacks get groupId and values read at tap time. The upgrade and payment-history
 * callbacks set MutableState objects owned by the caller. The member-attendance toggle is the one
 * path that chains a ViewModel update, onDataChanged and a snackbar.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRequest
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.ui.utils.CollapsingHeaderState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the screen's collaborators so the group info body is drawn by calling the instance with
 * the scaffold's padding.
 */
class GroupInfoScreenBody(
    private val vm: GroupDetailViewModel,
    private val collapsingHeaderState: CollapsingHeaderState,
    private val onDataChanged: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val clipboardManager: ClipboardManager,
    private val onNavigateToTargetSettings: (String, String) -> Unit,
    private val groupId: String,
    private val onNavigateToSchedule: () -> Unit,
    private val isAdmin: Boolean,
    private val currentUserId: String,
    private val currentSubscription: State<Subscription?>,
    private val paymentHistory: State<List<Any?>?>,
    private val snackbarHostState: SnackbarHostState,
    private val showUpgradeModal: MutableState<Boolean>,
    private val showPaymentHistoryDialog: MutableState<Boolean>,
    private val onNavigateToThresholds: (String, String?) -> Unit,
    private val onNavigateToNotifications: () -> Unit,
    private val onInvite: () -> Unit,
) {
    /**
     * Reading currentSubscription.value and paymentHistory.value here passes plain values down,
     * and Compose recomposes this body when either State changes.
     */
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues
    ) {
        // The box fills the space left after the scaffold's padding and pins its content to the
        // top start.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Nothing is drawn inside the box while the current group is null, so the screen stays
            // empty until a group is loaded.
            val groupById = vm.infoUiState.currentGroup
            // groupById is read once per composition, so callbacks built from it, such as
            // onNavigateToThresholds with groupName, use the group as of that composition, unlike
            // copyToClipboard, which reads the group again. Approve and reject pass currentUserId
            // along with the request. The load-more callbacks and the admin actions (edit,
            // regenerate code, delete, leave, transfer) only call into the ViewModel.
            if (groupById != null) {
                // Member taps use id 1, which stores the tapped member and sets showApproveDialog.
                // The show-all toggle uses id 0 with a Boolean.
                GroupInfoContent(
                    group = groupById,
                    collapsingHeaderState = collapsingHeaderState,
                    attendanceSubmissionPointTarget = vm.infoUiState.submissionPointTarget,
                    memberAttendanceRequired = vm.infoUiState.memberAttendanceRequired,
                    onMemberAttendanceRequiredChange = { newValue: Boolean ->
                        vm.updateMemberAttendanceRequired(newValue) {
                            // Both steps sit inside the callback given to
                            // updateMemberAttendanceRequired, so they run only when the ViewModel
                            // invokes it, not at the moment of the toggle.
                            onDataChanged()
                            // showSnackbar suspends, so it is launched in the given scope after
                            // onDataChanged runs. The toggle callback returns without waiting for
                            // the message.
                            coroutineScope.launch {
                                // newValue is passed through so the message matches the state just
                                // set; the job belongs to coroutineScope and ends with it.
                                showScheduleActivationSnackbar(snackbarHostState, newValue)
                            }
                        }
                    },
                    copyToClipboard = {
                        val group = vm.infoUiState.currentGroup
                        if (group != null) {
                            // The group is read again at click time rather than taken from
                            // groupById, so the copied id belongs to the group current when
                            // tapped. A null group copies nothing.
                            clipboardManager.setText(AnnotatedString(group.groupId))
                            // copiedGroupId is set only after the text is on the clipboard.
                            vm.updateInfoDialogState(copiedGroupId = true)
                        }
                    },
                    onEditGroup = { vm.updateInfoDialogState(showEditModal = true) },
                    onNavigateToSubmissionPoint = {
                        onNavigateToTargetSettings(groupId, vm.infoUiState.submissionPointTarget)
                    },
                    onNavigateToSchedule = onNavigateToSchedule,
                    onNavigateToThresholds = { onNavigateToThresholds(groupId, groupById.groupName) },
                    onNavigateToNotifications = onNavigateToNotifications,
                    onInvite = onInvite,
                    onRegenerateCode = { vm.updateInfoDialogState(showRegenerateCodeDialog = true) },
                    onDeleteGroup = { vm.updateInfoDialogState(showDeleteDialog = true) },
                    onLeaveGroup = { vm.updateInfoDialogState(showLeaveDialog = true) },
                    onTransferStudents = { vm.updateInfoDialogState(showTransferModal = true) },
                    onMemberAction = { member: Member -> vm.updateInfoMemberState(selectedMember = member, showMemberSheet = true) },
                    onLoadMoreMembers = { vm.loadMoreMembers() },
                    onLoadMoreRequests = { vm.loadMoreRequests() },
                    isTeacherOrAdmin = isAdmin,
                    members = vm.infoUiState.members,
                    isLoadingMembers = vm.infoUiState.isLoadingMembers,
                    showAllMembers = vm.infoUiState.showAllMembers,
                    onShowAllMembersChange = GroupInfoStateCallback(vm, 0),
                    currentUserId = currentUserId,
                    onMemberClick = GroupInfoStateCallback(vm, 1),
                    pendingMemberRequests = vm.infoUiState.pendingMemberRequests,
                    memberRequests = vm.infoUiState.memberRequests,
                    onApproveRequest = { request: MemberRequest ->
                        vm.approveMemberRequest(request, currentUserId)
                    },
                    onRejectRequest = { request: MemberRequest ->
                        vm.rejectMemberRequest(request, currentUserId)
                    },
                    currentClassroomsCount = vm.uiState.classroomsCount,
                    onNavigateToUpgrade = { showUpgradeModal.value = true },
                    onViewPaymentHistory = { showPaymentHistoryDialog.value = true },
                    subscription = currentSubscription.value,
                    paymentHistory = paymentHistory.value,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
