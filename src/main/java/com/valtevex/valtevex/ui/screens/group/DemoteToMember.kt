package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.Member

suspend fun demoteToMember(model: GroupDetailViewModel, member: Member) {
    // Check if this is the last admin
    val adminCountResult = model.groupRepository.getAdminCount(model.groupId)
    // A failed count lookup becomes zero, so the demotion is refused rather than risked.
    val adminCount = adminCountResult.getOrNull() ?: 0

    if (adminCount <= 1) {
        println("⚠️ Cannot demote last admin")
        model.infoUiState = model.infoUiState.copy(
            memberActionSuccess = null,
            memberActionError = "Tidak bisa menurunkan admin terakhir"
        )
    } else {
        // Demote to member
        val result = model.groupRepository.updateMemberRole(member.memberId, "member")
        if (result.isSuccess) {
            println("✅ Demoted ${member.displayName} to member")
            // Reload members and the admin count so the next last-admin check sees the new total.
            model.reloadInfoMembers()
            model.loadAdminCount(true)
            model.infoUiState = model.infoUiState.copy(
                memberActionSuccess = "${member.displayName} berhasil diturunkan menjadi anggota",
                memberActionError = null
            )
        }
        // On failure, the old role stays and any earlier success message is cleared.
        result.exceptionOrNull()?.let { error ->
            println("❌ Failed to demote member: ${error.message}")
            model.infoUiState = model.infoUiState.copy(
                memberActionSuccess = null,
                memberActionError = "Gagal mengubah role: ${error.message}"
            )
        }
    }
}
