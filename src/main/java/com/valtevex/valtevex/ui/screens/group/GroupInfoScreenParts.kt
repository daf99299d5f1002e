package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.utils.CollapsingHeaderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top bar of the group info screen: back button, the group name, and for admins an edit button
 * that opens the edit modal.
 */
@Composable
fun GroupInfoTopBar(
    headerState: CollapsingHeaderState,
    onNavigateBack: () -> Unit,
    viewModel: GroupDetailViewModel,
    isAdmin: Boolean
) {
    ValtevexTopAppBar(
        title = {
            Text(
                text = viewModel.infoUiState.currentGroup?.groupName ?: "Info Grup",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        },
        onNavigationClick = onNavigateBack,
        actions = {
            // Only admins may edit the group
            if (isAdmin) {
                ValtevexIconButton(
                    icon = Icons.Rounded.Edit,
                    onClick = { viewModel.updateInfoDialogState(showEditModal = true) }
                )
            }
        }
    )
}

@Composable
fun GroupInfoSnackbar(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}

/**
 * Body of the group info screen: [GroupInfoContent] fed from the model's info state. Copying the
 * code puts it on the clipboard and confirms with a snackbar; the other actions open the dialogs
 * that GroupInfoScreen shows.
 */
@Composable
fun GroupInfoBody(
    model: GroupDetailViewModel,
    padding: PaddingValues,
    headerState: CollapsingHeaderState,
    onGroupUpdated: () -> Unit,
    coroutineScope: CoroutineScope,
    clipboardManager: ClipboardManager,
    onMemberClick: (String, String) -> Unit,
    userId: String,
    onInvite: () -> Unit,
    isAdmin: Boolean,
    currentUserId: String?,
    subscription: Subscription?,
    paymentHistory: List<*>,
    snackbarHostState: SnackbarHostState,
    showBottomSheet: MutableState<Boolean>,
    showSubscriptionDialog: MutableState<Boolean>
) {
    val state = model.infoUiState
    // Nothing is drawn until the group is loaded.
    val group = state.currentGroup ?: return
    val showGroupCode = remember { mutableStateOf(false) }
    GroupInfoContent(
        group = group,
        headerState = headerState,
        userId = userId,
        showGroupCode = showGroupCode.value,
        onShowGroupCodeChange = { showGroupCode.value = it },
        onEditGroup = { model.updateInfoDialogState(showEditModal = true) },
        onInvite = onInvite,
        onCopyGroupCode = {
            group.invitationCode?.let { code ->
                clipboardManager.setText(AnnotatedString(code))
                coroutineScope.launch { snackbarHostState.showSnackbar("Kode grup disalin") }
            }
        },
        onRegenerateCode = { model.updateInfoDialogState(showRegenerateCodeDialog = true) },
        onDeleteGroup = { model.updateInfoDialogState(showDeleteDialog = true) },
        onLeaveGroup = { model.updateInfoDialogState(showLeaveDialog = true) },
        onTransferStudents = { model.updateInfoDialogState(showTransferModal = true) },
        isAdmin = isAdmin,
        members = state.members,
        isLoadingMembers = state.isLoadingMembers,
        isMember = state.members.any { it.userId == currentUserId },
        onMemberSelected = { member -> model.updateInfoMemberState(selectedMember = member, showMemberSheet = true) },
        currentAuthUserId = currentUserId,
        onMemberAction = { member -> model.updateInfoMemberState(selectedMember = member, showMemberSheet = true) },
        maxMembers = 0,
        joinRequests = state.memberRequests.filterIsInstance<GroupMemberJoinRequestWithUser>(),
        onApproveRequest = { request -> model.approveMemberJoinRequest(request.requestId, currentUserId ?: "") },
        onRejectRequest = { request -> model.rejectMemberJoinRequest(request.requestId, currentUserId ?: "") },
        pendingCount = state.pendingMemberRequests,
        onUpgradeClick = { showSubscriptionDialog.value = true },
        onSubscriptionUpdated = {
            model.refreshInfoData()
            onGroupUpdated()
        },
        subscription = subscription,
        paymentHistory = paymentHistory,
        modifier = Modifier.padding(padding),
        memberAttendanceRequired = state.memberAttendanceRequired,
        onMemberAttendanceRequiredChange = { newValue ->
            model.updateMemberAttendanceRequired(
                newValue,
                onSuccess = {
                    onGroupUpdated()
                    coroutineScope.launch { showScheduleActivationSnackbar(snackbarHostState, newValue) }
                },
                onError = {}
            )
        }
    )
}

/** Admin card: edit the group, invite members and move students between classrooms. */
@Composable
fun GroupInfoMemberSection(
    group: Group,
    onEditClick: () -> Unit,
    onInviteClick: () -> Unit,
    onTransferClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Kelola Grup", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ValtevexButton(
                text = "Edit",
                onClick = onEditClick,
                modifier = Modifier.weight(1f),
                style = ValtevexButtonStyle.SECONDARY,
                icon = Icons.Rounded.Edit
            )
            ValtevexButton(
                text = "Undang",
                onClick = onInviteClick,
                modifier = Modifier.weight(1f),
                icon = Icons.Rounded.PersonAdd
            )
        }
        ValtevexButton(
            text = "Pindahkan Siswa",
            onClick = onTransferClick,
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.OUTLINED,
            icon = Icons.Rounded.SwapHoriz
        )
    }
}

/**
 * Group code card. The code is masked until shown; copying is open to everyone, making a new
 * code only to admins.
 */
@Composable
fun GroupInfoDetailSection(
    userId: String?,
    invitationCode: String?,
    onCopyGroupCode: () -> Unit,
    isAdmin: Boolean,
    onRegenerateCode: () -> Unit,
    showGroupCode: Boolean,
    onShowGroupCodeChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Kode Grup", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = if (showGroupCode) invitationCode ?: "-" else "••••••",
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f)
            )
            ValtevexIconButton(
                icon = if (showGroupCode) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                onClick = { onShowGroupCodeChange(!showGroupCode) }
            )
            ValtevexIconButton(icon = Icons.Rounded.ContentCopy, onClick = onCopyGroupCode)
            if (isAdmin) {
                ValtevexIconButton(icon = Icons.Rounded.Refresh, onClick = onRegenerateCode)
            }
        }
    }
}

/**
 * Member list: name and role of each member. A tap selects the member; admins get an action
 * button on every member but themselves. [maxMembers] 0 means no limit is shown.
 */
@Composable
fun GroupInfoMembersSection(
    isLoading: Boolean,
    members: List<Member>,
    isMember: Boolean,
    onMemberSelected: (Member) -> Unit,
    isAdmin: Boolean,
    maxMembers: Int,
    currentAuthUserId: String?,
    onMemberAction: (Member) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = if (maxMembers > 0) "Anggota (${members.size}/$maxMembers)" else "Anggota (${members.size})",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        }
        members.forEach { member ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onMemberSelected(member) }
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(member.displayName, style = MaterialTheme.typography.bodyLarge)
                    Text(
                        member.role.displayLabel(),
                        style = MaterialTheme.typography.labelMedium,
                        color = member.role.textColor()
                    )
                }
                if (isAdmin && member.userId != currentAuthUserId) {
                    ValtevexIconButton(icon = Icons.Rounded.MoreVert, onClick = { onMemberAction(member) })
                }
            }
        }
    }
}
