/*
 * Sends approve or reject decisions for group member join requests to the repository and, only
 * after a successful call, filters the request out of the shared pending list that the first tab's
 * badge counts.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.GroupRepository

suspend fun approveMemberJoinRequest(
    groupRepository: GroupRepository,
    requestId: String,
    currentUserId: String,
    pendingMemberJoinRequests: MutableState<List<GroupMemberJoinRequestWithUser>>,
) {
    groupRepository.approveJoinRequest(requestId, currentUserId, null)
        .onSuccess {
            // On failure the pending list is left as is and the error is not returned to the
            // caller, so the request stays visible.
            pendingMemberJoinRequests.value =
                pendingMemberJoinRequests.value.filter { it.requestId != requestId }
        }
}

suspend fun rejectMemberJoinRequest(
    groupRepository: GroupRepository,
    requestId: String,
    currentUserId: String,
    pendingMemberJoinRequests: MutableState<List<GroupMemberJoinRequestWithUser>>,
) {
    groupRepository.rejectJoinRequest(requestId, currentUserId, null)
        .onSuccess {
            pendingMemberJoinRequests.value =
                pendingMemberJoinRequests.value.filter { it.requestId != requestId }
        }
}
