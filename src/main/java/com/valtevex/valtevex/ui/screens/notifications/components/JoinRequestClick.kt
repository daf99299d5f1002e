/*
 * Handles a click on a group join request, used as a plain function value: it sets the shared
 * processing flag, then calls the repository on the given coroutine scope. On success it calls
 * onRefresh; on failure it clears the flag.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// classId 0 rejects the join request, any other value approves it.
internal class JoinRequestClick(
    private val userId: String?,
    private val scope: CoroutineScope,
    private val isProcessing: MutableState<Boolean>,
    private val groupRepository: GroupRepository,
    private val request: GroupMemberJoinRequestWithUser,
    private val onRefresh: () -> Unit,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // A null userId makes the click do nothing: no flag change and no repository call.
        if (userId != null) {
            // The flag is set before the coroutine starts, so it is already true when invoke
            // returns.
            isProcessing.value = true
            scope.launch {
                val requestId = request.requestId
                val result =
                    if (classId == 0) {
                        groupRepository.rejectJoinRequest(
                            requestId,
                            userId,
                            null,
                        )
                    } else {
                        groupRepository.approveJoinRequest(
                            requestId,
                            userId,
                            null,
                        )
                    }
                // On success isProcessing stays true, because only a failure resets it.
                if (result.isSuccess) {
                    onRefresh()
                }
                if (result.isFailure) {
                    isProcessing.value = false
                }
            }
        }
    }
}
