/*
 * Draws the parts of the group info screen: the top bar, the snackbar host, the member actions
 * dialog, and a GroupInfoContent that maps the screen's parameters onto the other GroupInfoContent
 * overload, filling its settings and below-members slots. Visibility of the edit modal and the
 * member actions dialog lives in the ViewModel's infoUiState, while whether the group code is
 * shown is remembered locally. The three section composables at the end (manage, code, members)
 * take plain values and callbacks and hold no state of their own.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.utils.CollapsingHeaderState
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TextButton
import androidx.compose.ui.platform.LocalClipboardManager
import com.valtevex.valtevex.shared.model.MemberRequest
import com.valtevex.valtevex.shared.model.MemberRole
import com.valtevex.valtevex.ui.components.ListItem
import com.valtevex.valtevex.ui.components.ValtevexCard
import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.calendar_add_on_fill
import lordevel.composeapp.generated.resources.notification_important
import lordevel.composeapp.generated.resources.target_fill
import org.jetbrains.compose.resources.vectorResource

/**
 * Top bar of the group info screen: back button, the group name, and for admins an edit button
 * that opens the edit modal. The name fades in as the content scrolls past the top bar
 * (CollapsingHeaderState's titleAlpha).
 */
@Composable
fun GroupInfoTopBar(
    headerState: CollapsingHeaderState,
    onNavigateBack: () -> Unit,
    viewModel: GroupDetailViewModel,
    isAdmin: Boolean
) {
    // The title reads infoUiState on each composition and shows "Info Grup" until a group is
    // loaded.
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
                // Sets the same showEditModal flag as GroupInfoScreenBody's onEditGroup, so both
                // open one modal.
                ValtevexIconButton(
                    icon = Icons.Rounded.Edit,
                    onClick = { viewModel.updateInfoDialogState(showEditModal = true) }
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentAlpha = headerState.getTitleAlpha(currentComposer, 0)
    )
}

@Composable
fun GroupInfoSnackbar(snackbarHostState: SnackbarHostState) {
    // Any message shown through the given SnackbarHostState appears here.
    SnackbarHost(hostState = snackbarHostState)
}

/**
 * Group info content as the group info screen's body draws it: the content above with, for
 * admins, the group's settings entries (target, reminder thresholds, schedule, notifications),
 * the group id to copy, the first members with the rest on request and the pending join requests
 * fetched again on request.
 */
@Composable
fun GroupInfoContent(
    group: Group,
    collapsingHeaderState: CollapsingHeaderState,
    attendanceSubmissionPointTarget: String,
    memberAttendanceRequired: Boolean,
    onMemberAttendanceRequiredChange: (Boolean) -> Unit,
    copyToClipboard: () -> Unit,
    onEditGroup: () -> Unit,
    onNavigateToSubmissionPoint: () -> Unit,
    onNavigateToSchedule: () -> Unit,
    onNavigateToThresholds: () -> Unit,
    onNavigateToNotifications: () -> Unit,
    onInvite: () -> Unit,
    onRegenerateCode: () -> Unit,
    onDeleteGroup: () -> Unit,
    onLeaveGroup: () -> Unit,
    onTransferStudents: () -> Unit = {},
    onMemberAction: (Member) -> Unit,
    onLoadMoreMembers: () -> Unit,
    onLoadMoreRequests: () -> Unit,
    isTeacherOrAdmin: Boolean,
    members: List<Member>,
    isLoadingMembers: Boolean,
    showAllMembers: Boolean,
    onShowAllMembersChange: (Boolean) -> Unit,
    currentUserId: String,
    onMemberClick: (Member) -> Unit,
    pendingMemberRequests: Int,
    memberRequests: List<Any>,
    onApproveRequest: (MemberRequest) -> Unit,
    onRejectRequest: (MemberRequest) -> Unit,
    currentClassroomsCount: Int,
    onNavigateToUpgrade: () -> Unit,
    onViewPaymentHistory: () -> Unit,
    subscription: Subscription?,
    paymentHistory: List<Any?>?,
    modifier: Modifier
) {
    // The clipboard here serves only the invitation code; the group id copy goes through the
    // copyToClipboard callback instead.
    val clipboardManager = LocalClipboardManager.current
    // The show-code toggle is remembered here, not in the ViewModel, so it starts hidden and
    // resets when this content leaves composition.
    val showGroupCode = remember { mutableStateOf(false) }
    // The first five members are listed until the rest are asked for.
    val shownMembers = if (showAllMembers) members else members.take(5)
    // With 8 members and showAllMembers false, the overload gets 5 members, while isMember still
    // checks all 8. maxMembers 0 gives the member header a plain count. memberRequests keeps only
    // MemberRequest items, a null paymentHistory becomes an empty list, and the invitation code is
    // copied only when it is not null.
    GroupInfoContent(
        group = group,
        headerState = collapsingHeaderState,
        userId = currentUserId,
        showGroupCode = showGroupCode.value,
        onShowGroupCodeChange = { showGroupCode.value = it },
        onEditGroup = onEditGroup,
        onInvite = onInvite,
        onCopyGroupCode = { group.invitationCode?.let { clipboardManager.setText(AnnotatedString(it)) } },
        onRegenerateCode = onRegenerateCode,
        onDeleteGroup = onDeleteGroup,
        onLeaveGroup = onLeaveGroup,
        onTransferStudents = onTransferStudents,
        isAdmin = isTeacherOrAdmin,
        members = shownMembers,
        isLoadingMembers = isLoadingMembers,
        isMember = members.any { it.userId == currentUserId },
        onMemberSelected = onMemberClick,
        currentAuthUserId = currentUserId,
        onMemberAction = onMemberAction,
        maxMembers = 0,
        joinRequests = memberRequests.filterIsInstance<MemberRequest>(),
        onApproveRequest = onApproveRequest,
        onRejectRequest = onRejectRequest,
        pendingCount = pendingMemberRequests,
        onUpgradeClick = onNavigateToUpgrade,
        onSubscriptionUpdated = {},
        subscription = subscription,
        paymentHistory = paymentHistory.orEmpty(),
        modifier = modifier,
        memberAttendanceRequired = memberAttendanceRequired,
        onMemberAttendanceRequiredChange = onMemberAttendanceRequiredChange,
        settingsEntries = {
            if (isTeacherOrAdmin) {
                // The settings card appears only for teachers or admins; the group id row below it
                // is shown to everyone.
                ValtevexCard {
                    // The trailing text joins the target string with "Poin", so a target of "30"
                    // reads "30 Poin".
                    ListItem(
                        title = "Target Hafalan",
                        subtitle = "Atur target poin setoran bulanan",
                        icon = vectorResource(Res.drawable.target_fill),
                        trailingContent = "$attendanceSubmissionPointTarget Poin",
                        onClick = onNavigateToSubmissionPoint
                    )
                    HorizontalDivider(modifier = Modifier.padding(start = 54.dp))
                    // The thresholds, schedule and notifications entries call their callbacks
                    // unchanged; any arguments are bound by the caller.
                    ListItem(
                        title = "Batas Pengingat",
                        subtitle = "Atur batas hari untuk pengingat siswa",
                        icon = vectorResource(Res.drawable.notification_important),
                        onClick = onNavigateToThresholds
                    )
                    HorizontalDivider(modifier = Modifier.padding(start = 54.dp))
                    ListItem(
                        title = "Jadwal Harian",
                        subtitle = "Atur jadwal harian untuk grup ini",
                        icon = vectorResource(Res.drawable.calendar_add_on_fill),
                        onClick = onNavigateToSchedule
                    )
                    HorizontalDivider(modifier = Modifier.padding(start = 54.dp))
                    // The count shows only for a positive pending count: 3 shows "3", and 0 shows
                    // no trailing text.
                    ListItem(
                        title = "Notifikasi Grup",
                        subtitle = "Permintaan bergabung dan izin anggota",
                        icon = Icons.Rounded.Notifications,
                        trailingContent = pendingMemberRequests.takeIf { it > 0 }?.toString(),
                        onClick = onNavigateToNotifications
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The id text takes the remaining width, so the copy button stays at the row's
                // end.
                Text("ID Grup: ${group.groupId}", style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                ValtevexIconButton(icon = Icons.Rounded.ContentCopy, onClick = copyToClipboard)
            }
        },
        belowMembers = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // With 8 members and showAllMembers false, 5 are shown and the button reads "Lihat
                // semua anggota (8)" and calls onLoadMoreMembers. With showAllMembers true all 8
                // are shown, so the else branch offers "Tampilkan lebih sedikit", which calls
                // onShowAllMembersChange(false). With 5 or fewer members neither button appears.
                if (members.size > shownMembers.size) {
                    TextButton(onClick = onLoadMoreMembers) { Text("Lihat semua anggota (${members.size})") }
                } else if (showAllMembers && members.size > 5) {
                    TextButton(onClick = { onShowAllMembersChange(false) }) { Text("Tampilkan lebih sedikit") }
                }
                if (isTeacherOrAdmin) {
                    // Only teachers or admins get the join-requests button; each tap calls
                    // onLoadMoreRequests.
                    TextButton(onClick = onLoadMoreRequests) { Text("Muat permintaan bergabung") }
                }
            }
        }
    )
}

/**
 * Actions on the member tapped in the group info list: an admin promotes or demotes them and
 * removes them from the group; anyone may call or message them, and a member calls the group's
 * admin.
 */
@Composable
fun GroupMemberActionsDialog(vm: GroupDetailViewModel, isAdmin: Boolean, currentUserId: String?) {
    // The dialog shows only while showApproveDialog is true and userToApprove is set; if either is
    // missing, the composable returns before drawing anything.
    val member = vm.infoUiState.userToApprove
    if (!vm.infoUiState.showApproveDialog || member == null) return
    // An admin cannot manage their own entry: when viewing themselves canManage is false, so
    // remove, promote and demote are not offered.
    val canManage = isAdmin && member.userId != currentUserId
    AlertDialog(
        onDismissRequest = { vm.dismissMemberActions() },
        title = { Text(member.displayName) },
        text = {
            Column {
                Text(member.role.displayLabel(), color = member.role.textColor())
                // Each button helper returns a composable lambda that is invoked on the spot;
                // remove needs canManage, while the call and message buttons are drawn for every
                // member.
                if (canManage) removeButton(vm)()
                callMemberButton(vm)()
                messageButton(vm)()
                // Only viewers who are not admins get the button that calls the group's super
                // admin.
                if (!isAdmin) callSuperAdminButton(vm)()
            }
        },
        confirmButton = when {
            // Without canManage the confirm slot is an empty composable, leaving only the dismiss
            // button.
            !canManage -> ({})
            // An admin member is offered demotion; any other role is offered promotion.
            member.role == MemberRole.ADMIN -> demoteButton(vm)
            else -> promoteButton(vm)
        },
        dismissButton = dismissButton(vm)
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
    // Edit and invite share the row with weight 1f each, so they get equal widths; transfer spans
    // the full width below them.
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
            // While hidden, the code is six dots whatever its length; when shown, a null code
            // reads "-".
            Text(
                text = if (showGroupCode) invitationCode ?: "-" else "••••••",
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f)
            )
            // The icon shows what a tap will do: VisibilityOff while the code is visible,
            // Visibility while it is hidden.
            ValtevexIconButton(
                icon = if (showGroupCode) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                onClick = { onShowGroupCodeChange(!showGroupCode) }
            )
            // Copy is offered whether or not the code is shown.
            ValtevexIconButton(icon = Icons.Rounded.ContentCopy, onClick = onCopyGroupCode)
            if (isAdmin) {
                // Only admins see the button that makes a new code.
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
        // With maxMembers 30 and 12 members the header reads "Anggota (12/30)"; with maxMembers 0
        // it reads "Anggota (12)". The count is the size of the list passed in, which may be the
        // shortened one.
        Text(
            text = if (maxMembers > 0) "Anggota (${members.size}/$maxMembers)" else "Anggota (${members.size})",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        if (isLoading) {
            // The spinner sits above the list, and members already passed in are still drawn while
            // loading.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        }
        // Tapping anywhere on a row selects that member through onMemberSelected.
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
                // This button calls onMemberAction, separately from the row's own selection tap.
                if (isAdmin && member.userId != currentAuthUserId) {
                    ValtevexIconButton(icon = Icons.Rounded.MoreVert, onClick = { onMemberAction(member) })
                }
            }
        }
    }
}
