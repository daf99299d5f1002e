/*
 * Approves one member join request by its id in a background coroutine and, only on a successful
 * Result, removes the matching entry from the pending list; a failed approval leaves the list as
 * it was.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.repository.GroupRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Extracted from GroupNotificationScreen
private fun handleMemberJoinRequest(
    requestId: String,
    repository: GroupRepository,
    groupId: String,
    pendingMemberJoinRequests: MutableState<List<ClassroomJoinRequest>>,
    scope: CoroutineScope
) {
    scope.launch {
        val result = repository.approveJoinRequest(requestId)
        if (result.isSuccess) {
            // Remove from list
            pendingMemberJoinRequests.value = pendingMemberJoinRequests.value.filter { it.requestId != requestId }
        }
    }
}
