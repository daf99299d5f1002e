package com.valtevex.valtevex.di

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for the approve/reject buttons of a group member join request in the inbox. The
 * flag is set before the review and cleared only when it fails; on success the list is refreshed.
 */
fun memberJoinRequestAction(
    userId: String,
    coroutineScope: CoroutineScope,
    isProcessing: MutableState<Boolean>,
    groupRepository: GroupRepository,
    groupRequest: GroupMemberJoinRequestWithUser,
    onDataRefreshed: () -> Unit,
    accepted: Boolean
): () -> Unit = {
    isProcessing.value = true
    coroutineScope.launch {
        val result = if (accepted) {
            groupRepository.approveJoinRequest(groupRequest.requestId, userId, null)
        } else {
            groupRepository.rejectJoinRequest(groupRequest.requestId, userId, null)
        }
        result.onSuccess { onDataRefreshed() }
        result.onFailure { isProcessing.value = false }
    }
}
