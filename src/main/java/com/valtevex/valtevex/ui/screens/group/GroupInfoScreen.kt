/*
 * Shows a group's information screen in Jetpack Compose and owns the dialogs that act on the
 * group. GroupInfoScreen is the stateful part. It gets a GroupDetailViewModel from Koin, keyed by
 * userId and looked up through GroupViewModelCache, then starts both that view model's load and
 * the subscription load. It builds a Scaffold whose top bar and body share one collapsing header
 * state. GroupInfoContent is a layout with no state of its own: a header, cards and action
 * buttons, all driven by its parameters and callbacks. Each dialog after the scaffold appears
 * while a flag or value in the view model's infoUiState is set, and calls view model methods to
 * act or to dismiss.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ExitToApp
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.PersonRemove
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.utils.CollapsingHeaderState
import com.valtevex.valtevex.ui.utils.rememberCollapsingHeaderState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel
import com.valtevex.valtevex.ui.screens.transfer.TransferStudentsModal
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.launch

/**
 * Group information content.
 *
 * Shows the group header (icon, name, description), an admin-only card,
 * the group code card, the members card, pending join requests for admins,
 * and the leave/delete actions.
 */
@Composable
fun GroupInfoContent(
    group: Group,
    headerState: CollapsingHeaderState?,
    userId: String?,
    showGroupCode: Boolean,
    onShowGroupCodeChange: (Boolean) -> Unit,
    onEditGroup: () -> Unit,
    onInvite: () -> Unit,
    onCopyGroupCode: () -> Unit,
    onRegenerateCode: () -> Unit,
    onDeleteGroup: () -> Unit,
    onLeaveGroup: () -> Unit,
    onTransferStudents: () -> Unit = {},
    isAdmin: Boolean,
    members: List<Member>,
    isLoadingMembers: Boolean,
    isMember: Boolean,
    onMemberSelected: (Member) -> Unit,
    currentAuthUserId: String?,
    onMemberAction: (Member) -> Unit,
    maxMembers: Int,
    joinRequests: List<GroupMemberJoinRequestWithUser>,
    onApproveRequest: (GroupMemberJoinRequestWithUser) -> Unit,
    onRejectRequest: (GroupMemberJoinRequestWithUser) -> Unit,
    pendingCount: Int,
    onUpgradeClick: () -> Unit,
    onSubscriptionUpdated: () -> Unit,
    subscription: Subscription?,
    paymentHistory: List<*>,
    modifier: Modifier,
    memberAttendanceRequired: Boolean = false,
    onMemberAttendanceRequiredChange: (Boolean) -> Unit = {},
    settingsEntries: @Composable () -> Unit = {},
    belowMembers: @Composable () -> Unit = {},
) {
    // When a collapsing header state is given, its scroll state drives this column, so the header
    // reacts to this content scrolling. rememberScrollState is called only when headerState is
    // null, so that local scroll position lives only while no header state is passed.
    val listState = headerState?.scrollState ?: rememberScrollState()

    // The padding comes after verticalScroll, so it applies inside the scrolled content rather
    // than around the viewport. Every direct child below, including each join request card, gets
    // 16dp of spacing from spacedBy.
    Column(
        modifier = modifier
            .verticalScroll(listState)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
    // ── Header ─────────────────────────────
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // An 80dp primary-coloured circle holding a 40dp group icon tinted onPrimary, centred by
        // the Box.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center
        ) {
            // There is no content description because the group name appears as text right below.
            Icon(
                imageVector = Icons.Rounded.Groups,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        // While a header state exists, the title's y position in root coordinates is written into
        // headerState.targetYPosition after every layout pass. The value therefore tracks the
        // title as the column scrolls. Without a header state, no position is reported.
        val scrollModifier = if (headerState != null)
            Modifier.onGloballyPositioned { headerState.targetYPosition = it.positionInRoot().y }
        else Modifier

        // A null groupName renders as "-" so the header line never collapses to empty.
        Text(
            text = group.groupName ?: "-",
            modifier = scrollModifier,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // takeIf turns a blank description such as "   " into null, so neither null nor
        // whitespace-only text adds an empty line to the header.
        group.description?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
    }

    // ── Admin Section ──────────────────────
    if (isAdmin) {
        // Admins only: this card gets the edit, invite and transfer callbacks. onTransferStudents
        // defaults to a no-op when the caller passes nothing.
        ValtevexCard {
            GroupInfoMemberSection(
                group = group,
                onEditClick = onEditGroup,
                onInviteClick = onInvite,
                onTransferClick = onTransferStudents
            )
        }
    }

    // The group's settings entries, for a body that has them
    settingsEntries()

    // ── Group Detail Information ───────────
    ValtevexCard {
        // The caller owns showGroupCode. This section only reads it and reports changes through
        // onShowGroupCodeChange, so the code stays hidden or shown only as the caller's state
        // says.
        GroupInfoDetailSection(
            userId = userId,
            invitationCode = group.invitationCode,
            onCopyGroupCode = onCopyGroupCode,
            isAdmin = isAdmin,
            onRegenerateCode = onRegenerateCode,
            showGroupCode = showGroupCode,
            onShowGroupCodeChange = onShowGroupCodeChange
        )
    }

    // ── Members ────────────────────────────
    ValtevexCard {
        // Loading state, member list, member limit and the signed-in user id all come from the
        // caller. Selection and per-member actions go back out through the two callbacks.
        GroupInfoMembersSection(
            isLoading = isLoadingMembers,
            members = members,
            isMember = isMember,
            onMemberSelected = onMemberSelected,
            isAdmin = isAdmin,
            maxMembers = maxMembers,
            currentAuthUserId = currentAuthUserId,
            onMemberAction = onMemberAction
        )
    }
    // A slot composed directly after the members card, inside the same spaced column; it defaults
    // to nothing.
    belowMembers()

    // ── Join Requests Section ────────────────
    if (isAdmin && joinRequests.isNotEmpty()) {
        // Requests show only for admins, and only when the list is non-empty. Each one becomes its
        // own card. The approve and reject lambdas capture that card's request, so tapping approve
        // on the second card calls onApproveRequest with the second request.
        joinRequests.forEach { request ->
            MemberJoinRequestCard(
                request = request,
                onApprove = { onApproveRequest(request) },
                onReject = { onRejectRequest(request) },
            )
        }
    }

    // ── Actions ────────────────────────────
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The leave button is shown to every viewer, admin or not. What leaving involves is
        // decided by whoever handles onLeaveGroup.
        ValtevexButton(
            text = "Keluar dari Grup",
            onClick = onLeaveGroup,
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.DANGER,
            icon = Icons.AutoMirrored.Rounded.ExitToApp,
            enabled = true
        )

        // The delete button sits inside the isAdmin check, so non-admins only ever see the leave
        // button in this column.
        if (isAdmin) {
            ValtevexButton(
                text = "Hapus Grup",
                onClick = onDeleteGroup,
                modifier = Modifier.fillMaxWidth(),
                style = ValtevexButtonStyle.DANGER,
                icon = Icons.Rounded.Delete,
                enabled = true
            )
        }
    }

    // The card itself sits outside the isAdmin check; only the Row inside it depends on the viewer
    // being an admin.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        // Admins switch whether members must check in to the group's sessions.
        if (isAdmin) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Label for the switch beside it; SpaceBetween pushes the label to the start and
                // the switch to the end of the row.
                Text("Wajib Absen", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                // The switch is controlled. It shows memberAttendanceRequired, and a tap only
                // reports the new value through onMemberAttendanceRequiredChange, so it flips on
                // screen once the caller passes the updated value back in.
                Switch(checked = memberAttendanceRequired, onCheckedChange = onMemberAttendanceRequiredChange)
            }
        }
    }

    // Adds 100dp of empty scrollable space after the last card, on top of the 16dp column spacing
    // before it.
    Spacer(modifier = Modifier.height(100.dp))
}
}

// ─────────────────────────────────────────────────────────────────────────────
// COMPOSABLE FUNCTION (Stateful Coordinator)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun GroupInfoScreen(
    authManager: AuthManager,
    userId: String,
    onBack: () -> Unit,
    onMemberClick: (String, String) -> Unit,
    onMemberAction: (Member, String) -> Unit,
    onInvite: () -> Unit,
    onMemberSelected: (Member) -> Unit,
    onShareGroupCode: (String) -> Unit,
    onGroupUpdated: () -> Unit,
    onGroupExited: () -> Unit,
    onNavigateToTargetSettings: (String, String) -> Unit,
    onNavigateToSchedule: () -> Unit,
    onNavigateToThresholds: (String, String?) -> Unit,
    onNavigateToNotifications: () -> Unit,
) {
    // The clipboard is read from the composition here and handed to the body, which does the
    // copying.
    val clipboardManager = LocalClipboardManager.current
    // This single header state is passed to both the top bar and the body, so both work from the
    // same collapsing state.
    val headerState = rememberCollapsingHeaderState(100.dp)
    // isAdmin decides the leave dialog's wording and whether leaving is allowed. It is also passed
    // to the top bar, the body, the member sheet and GroupMemberActionsDialog.
    val isAdmin = rememberIsGroupAdmin(userId)
    // Read on every recomposition and may be null. Wherever a String is required below, null is
    // replaced by "", which never equals a member's id.
    val currentUserId = authManager.getCurrentAuthUserId()
    // One snackbar host state is shared by the scaffold's snackbar host, the copied-id effect
    // below and the body.
    val snackbarHostState = remember { SnackbarHostState() }
    // The scope lives as long as this composable. Coroutines started in it are not cancelled when
    // a LaunchedEffect restarts.
    val coroutineScope = rememberCoroutineScope()
    // Remembered but not saved state, passed to the body, which can read and set it. It resets to
    // false when the screen leaves composition.
    val showBottomSheet = remember { mutableStateOf(false) }
    val showSubscriptionDialog = remember { mutableStateOf(false) }
    val subscriptionManager: SubscriptionManager = koinInject()
    // subscription and paymentHistory stay as State objects rather than delegated values, because
    // the body receives the State itself and reads it there.
    val subscription = subscriptionManager.subscription.collectAsState()
    val paymentHistory = subscriptionManager.paymentHistory.collectAsState()
    val subscriptionLoading by subscriptionManager.isLoading.collectAsState()

    // Loads the subscription when the screen enters composition and again whenever userId changes;
    // the effect cancels the previous load's coroutine on a key change.
    LaunchedEffect(userId) { subscriptionManager.loadSubscriptionForGroup(userId) }

    // Reuse a cached view model for this group when one exists
    val injectedViewModel: GroupDetailViewModel = koinInject { parametersOf(userId) }
    // remember keyed on userId repeats the cache lookup only when userId changes. Other
    // recompositions reuse the same view model even though koinInject runs on each of them.
    val detailViewModel = remember(userId) {
        GroupViewModelCache.getOrPutDetail(injectedViewModel, userId)
    }
    // Keyed on the view model, so load runs when the screen enters composition and again when a
    // change of userId picks another view model.
    LaunchedEffect(detailViewModel) { detailViewModel.load() }

    // ── Main Screen ──────────────────────────────────────────────────────────
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            GroupInfoTopBar(
                headerState = headerState,
                onNavigateBack = onBack,
                viewModel = detailViewModel,
                isAdmin = isAdmin
            )
        },
        snackbarHost = { GroupInfoSnackbar(snackbarHostState = snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { padding ->
        GroupInfoScreenBody(
            detailViewModel, headerState, onGroupUpdated, coroutineScope, clipboardManager,
            onNavigateToTargetSettings, userId, onNavigateToSchedule, isAdmin, currentUserId ?: "",
            subscription, paymentHistory, snackbarHostState, showSubscriptionDialog, showBottomSheet,
            onNavigateToThresholds, onNavigateToNotifications, onInvite
        )(padding)
    }

    // A copied group id is confirmed once.
    LaunchedEffect(detailViewModel.infoUiState.copiedGroupId) {
        // The flag is cleared before the snackbar is shown, so a later copy sets it true again and
        // restarts this effect. Clearing it also restarts the effect with false as the key, which
        // cancels this effect's coroutine. The snackbar is therefore launched in coroutineScope,
        // where that cancellation does not cut it short.
        if (detailViewModel.infoUiState.copiedGroupId) {
            detailViewModel.updateInfoDialogState(copiedGroupId = false)
            coroutineScope.launch { snackbarHostState.showSnackbar("ID grup disalin") }
        }
    }

    GroupMemberActionsDialog(detailViewModel, isAdmin, currentUserId)

    // ── Dialogs ──────────────────────────────────────────────────────────

    // Delete group confirmation
    if (detailViewModel.infoUiState.showDeleteDialog) {
        // First delete prompt. Confirm calls confirmDeleteGroup; both cancel and dismissing
        // outside call dismissDeleteDialog.
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissDeleteDialog() },
            confirmButton = {
                TextButton(onClick = { detailViewModel.confirmDeleteGroup() }) {
                    Text("Hapus")
                }
            },
            dismissButton = {
                TextButton(onClick = { detailViewModel.dismissDeleteDialog() }) {
                    Text("Batal")
                }
            },
            title = { Text("Hapus Grup") },
            text = { Text("Apakah Anda yakin ingin menghapus grup ini?") }
        )
    }

    // Final delete confirmation
    if (detailViewModel.infoUiState.showDeleteConfirmDialog) {
        // Example: with group name "Kelas A", typing " Kelas A " enables the button, because both
        // sides are trimmed. Typing "kelas a" does not, because the comparison is case-sensitive.
        // On success the list owner is told of the change before the screen exits; on failure the
        // dialog is dismissed.
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissDeleteConfirmDialog() },
            confirmButton = {
                // Deletion is enabled only once the typed text matches the group name; both are
                // trimmed, and without a current group it never matches.
                TextButton(
                    enabled = detailViewModel.infoUiState.deleteConfirmText.trim() ==
                        detailViewModel.infoUiState.currentGroup?.groupName?.trim(),
                    onClick = {
                        detailViewModel.deleteConfirmedGroup(
                            onSuccess = {
                                onGroupUpdated()
                                onGroupExited()
                            },
                            onError = { detailViewModel.dismissDeleteConfirmDialog() }
                        )
                    }
                ) {
                    Text("Hapus")
                }
            },
            dismissButton = {
                TextButton(onClick = { detailViewModel.dismissDeleteConfirmDialog() }) {
                    Text("Batal")
                }
            },
            title = { Text("Konfirmasi Hapus Grup") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Names the group inside quotes; a missing group or name shows empty quotes.
                    Text(
                        "Grup \"${detailViewModel.infoUiState.currentGroup?.groupName ?: ""}\" akan dihapus permanen."
                    )
                    // Controlled field: every keystroke is sent through updateInfoDialogState, and
                    // the field shows deleteConfirmText back from the view model, which also
                    // drives the button's enabled check.
                    OutlinedTextField(
                        value = detailViewModel.infoUiState.deleteConfirmText,
                        onValueChange = { detailViewModel.updateInfoDialogState(deleteConfirmText = it) },
                        label = { Text("Ketik nama grup") },
                        singleLine = true
                    )
                }
            }
        )
    }

    // Leave group confirmation dialog
    if (detailViewModel.infoUiState.showLeaveDialog) {
        // The last admin cannot leave the group
        val canLeave = !isAdmin || detailViewModel.infoUiState.adminCount > 1

        // Example: an admin with adminCount 1 gets "OK" with no cancel button, and confirming only
        // dismisses. The same admin with adminCount 2 gets "Keluar" and "Batal". A non-admin can
        // always leave, whatever the count.
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissLeaveDialog() },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (canLeave) {
                            // Leaving passes the signed-in user's id, or "" when there is none.
                            // Success first reports the update, then exits the screen; failure
                            // closes the dialog.
                            detailViewModel.leaveGroup(
                                currentUserId ?: "",
                                onSuccess = {
                                    onGroupUpdated()
                                    onGroupExited()
                                },
                                onError = { detailViewModel.dismissLeaveDialog() }
                            )
                        } else {
                            // When leaving is blocked, the only button simply closes the dialog
                            // and nothing is sent.
                            detailViewModel.dismissLeaveDialog()
                        }
                    }
                ) {
                    // The confirm label follows canLeave, while the message below tests the
                    // opposite condition, isAdmin with adminCount at most 1. The two always agree.
                    Text(if (canLeave) "Keluar" else "OK")
                }
            },
            dismissButton = {
                if (canLeave) {
                    // The cancel button exists only when leaving is possible, so a blocked admin
                    // sees a single OK button.
                    TextButton(onClick = { detailViewModel.dismissLeaveDialog() }) {
                        Text("Batal")
                    }
                }
            },
            title = { Text("Keluar dari Grup") },
            text = {
                Text(
                    if (isAdmin && detailViewModel.infoUiState.adminCount <= 1)
                        "Tambahkan admin baru sebelum keluar."
                    else
                        "Apakah Anda yakin ingin keluar dari grup ini?"
                )
            }
        )
    }

    // Regenerate code dialog
    if (detailViewModel.infoUiState.showRegenerateCodeDialog) {
        // Confirming calls regenerateCode with onGroupUpdated as its success callback; cancel and
        // outside taps call dismissRegenerateDialog.
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissRegenerateDialog() },
            confirmButton = {
                TextButton(onClick = { detailViewModel.regenerateCode(onSuccess = onGroupUpdated) }) {
                    Text("Buat Ulang")
                }
            },
            dismissButton = {
                TextButton(onClick = { detailViewModel.dismissRegenerateDialog() }) {
                    Text("Batal")
                }
            },
            title = { Text("Buat Ulang Kode") },
            text = { Text("Kode grup lama tidak akan berlaku lagi.") }
        )
    }

    // Member action sheet
    val selectedMember = detailViewModel.infoUiState.selectedMember
    // selectedMember is copied into a local val so the null check smart-casts it for the whole
    // block. Both the sheet and the remove dialog use this one value from the current composition.
    if (detailViewModel.infoUiState.showMemberSheet && selectedMember != null) {
        // True when the selected member is the signed-in user; with no signed-in user ("" or null)
        // this is false for every member with a non-null id.
        val isCurrentUser = selectedMember.userId == currentUserId
        MemberActionBottomSheet(
            selectedMember,
            userId,
            isAdmin,
            isCurrentUser,
            { detailViewModel.dismissMemberSheet() },
            { member ->
                detailViewModel.dismissMemberSheet()
                // The sheet is closed before selection is reported, so the member sheet flag is
                // already cleared when the caller navigates. The two lambdas after this one both
                // call toggleMemberRole on the selected member, and the last one asks to remove
                // the member.
                onMemberSelected(member)
            },
            { detailViewModel.toggleMemberRole(selectedMember) },
            { detailViewModel.toggleMemberRole(selectedMember) },
            { detailViewModel.requestRemoveMember(selectedMember) }
        )
    }

    // Remove member dialog
    if (detailViewModel.infoUiState.showRemoveMemberDialog && selectedMember != null) {
        // Member details load each time the remove dialog enters composition, and again if the
        // selected member changes while it is open. Hiding and reopening the dialog therefore
        // loads them again.
        LaunchedEffect(selectedMember) {
            detailViewModel.loadMemberDetails(selectedMember)
        }
        // Confirming removes the member captured when this dialog was composed; cancel and outside
        // taps call dismissRemoveMemberDialog.
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissRemoveMemberDialog() },
            confirmButton = {
                TextButton(onClick = { detailViewModel.removeMember(selectedMember) }) {
                    Text("Keluarkan")
                }
            },
            dismissButton = {
                TextButton(onClick = { detailViewModel.dismissRemoveMemberDialog() }) {
                    Text("Batal")
                }
            },
            icon = { Icon(Icons.Rounded.PersonRemove, contentDescription = null) },
            title = { Text("Keluarkan Anggota") },
            text = { Text("Keluarkan anggota ini dari grup?") }
        )
    }

    // Member action success dialog
    detailViewModel.infoUiState.memberActionSuccess?.let { successMsg ->
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissMemberActionSuccess() },
            confirmButton = {
                TextButton(onClick = { detailViewModel.dismissMemberActionSuccess() }) {
                    // The success dialog stays while memberActionSuccess is non-null. Both the OK
                    // button and an outside tap call dismissMemberActionSuccess.
                    Text("OK")
                }
            },
            icon = { Icon(Icons.Rounded.CheckCircle, contentDescription = null) },
            title = { Text("Berhasil") },
            text = { Text(successMsg) },
            shape = RoundedCornerShape(28.dp),
            containerColor = MaterialTheme.colorScheme.surface
        )
    }

    // Member action error dialog
    detailViewModel.infoUiState.memberActionError?.let { errorMsg ->
        AlertDialog(
            onDismissRequest = { detailViewModel.dismissMemberActionError() },
            confirmButton = {
                TextButton(onClick = { detailViewModel.dismissMemberActionError() }) {
                    // Mirrors the success dialog: it shows memberActionError while that value is
                    // non-null, and both exits call dismissMemberActionError.
                    Text("OK")
                }
            },
            icon = { Icon(Icons.Rounded.Warning, contentDescription = null) },
            title = { Text("Gagal") },
            text = { Text(errorMsg) },
            shape = RoundedCornerShape(28.dp),
            containerColor = MaterialTheme.colorScheme.surface
        )
    }

    // Edit modal (for group settings)
    val currentGroup = detailViewModel.infoUiState.currentGroup
    // The edit modal opens only with a loaded group. A null name or description starts the fields
    // as empty text.
    if (detailViewModel.infoUiState.showEditModal && currentGroup != null) {
        // The group creation modal is reused in edit mode, with userId passed as groupId. When it
        // finishes, the modal flag is cleared before the update is reported.
        CreateGroupModal(
            authManager = authManager,
            onDismiss = { detailViewModel.dismissEditModal() },
            onGroupCreated = {
                detailViewModel.dismissEditModal()
                onGroupUpdated()
            },
            isEditMode = true,
            initialGroupName = currentGroup.groupName ?: "",
            initialGroupDescription = currentGroup.description ?: "",
            groupId = userId
        )
    }

    // Transfer students: the group's classrooms are the sources to pick from.
    if (detailViewModel.infoUiState.showTransferModal) {
        // A transfer view model is injected with the signed-in user's id, or "", while the modal
        // is shown.
        val transferViewModel: StudentTransferViewModel = koinInject { parametersOf(currentUserId ?: "") }
        // The group's classrooms are pushed into the transfer view model when the modal opens, and
        // again whenever the classroom list in infoUiState changes.
        LaunchedEffect(detailViewModel.infoUiState.classrooms) {
            transferViewModel.setClassrooms(detailViewModel.infoUiState.classrooms)
        }
        // An empty list is passed as the modal's list; the sources come from setClassrooms above.
        // After a successful transfer the group info is refreshed, then the change is reported;
        // dismissing only clears showTransferModal.
        TransferStudentsModal(
            title = currentGroup?.groupName ?: "",
            list = emptyList(),
            onDismiss = { detailViewModel.updateInfoDialogState(showTransferModal = false) },
            onSuccess = { detailViewModel.refreshInfoData(); onGroupUpdated() },
            model = transferViewModel
        )
    }
}
