package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRole

// Dialog and member-sheet actions of the group info screen, on the info state of the
// GroupDetailViewModel.

/** Loads the info data (group, members, classrooms, requests) once. */
fun GroupDetailViewModel.load() = ensureInfoDataLoaded()

fun GroupDetailViewModel.dismissDeleteDialog() = updateInfoDialogState(showDeleteDialog = false)

/** First delete dialog confirmed: the final confirmation opens. */
fun GroupDetailViewModel.confirmDeleteGroup() =
    updateInfoDialogState(showDeleteDialog = false, showDeleteConfirmDialog = true)

fun GroupDetailViewModel.dismissDeleteConfirmDialog() = updateInfoDialogState(showDeleteConfirmDialog = false)

fun GroupDetailViewModel.deleteConfirmedGroup(onSuccess: () -> Unit, onError: (String) -> Unit) =
    deleteGroup(onSuccess = { dismissDeleteConfirmDialog(); onSuccess() }, onError = onError)

fun GroupDetailViewModel.dismissLeaveDialog() = updateInfoDialogState(showLeaveDialog = false)

fun GroupDetailViewModel.dismissRegenerateDialog() = updateInfoDialogState(showRegenerateCodeDialog = false)

/** Makes a new invitation code and reloads the group so the new code shows. */
fun GroupDetailViewModel.regenerateCode(onSuccess: () -> Unit) =
    regenerateInvitationCode(
        onSuccess = {
            dismissRegenerateDialog()
            refreshInfoData()
            onSuccess()
        },
        onError = { message ->
            dismissRegenerateDialog()
            infoUiState = infoUiState.copy(memberActionError = message)
        }
    )

fun GroupDetailViewModel.dismissMemberSheet() = updateInfoMemberState(showMemberSheet = false)

/** Admins become members and members become admins. */
fun GroupDetailViewModel.toggleMemberRole(member: Member) {
    dismissMemberSheet()
    if (member.role == MemberRole.ADMIN) demoteToMember(member) else promoteToAdmin(member)
}

fun GroupDetailViewModel.requestRemoveMember(member: Member) =
    updateInfoMemberState(selectedMember = member, showMemberSheet = false, showRemoveMemberDialog = true)

fun GroupDetailViewModel.requestLeaveGroup() {
    dismissMemberSheet()
    updateInfoDialogState(showLeaveDialog = true)
}

/** Loads the classrooms of the member shown in the remove dialog. */
fun GroupDetailViewModel.loadMemberDetails(member: Member) = loadMemberClassrooms(member.memberId)

fun GroupDetailViewModel.dismissRemoveMemberDialog() = updateInfoMemberState(showRemoveMemberDialog = false)

fun GroupDetailViewModel.dismissMemberActionSuccess() {
    infoUiState = infoUiState.copy(memberActionSuccess = null)
}

fun GroupDetailViewModel.dismissMemberActionError() {
    infoUiState = infoUiState.copy(memberActionError = null)
}

fun GroupDetailViewModel.dismissEditModal() = updateInfoDialogState(showEditModal = false)
