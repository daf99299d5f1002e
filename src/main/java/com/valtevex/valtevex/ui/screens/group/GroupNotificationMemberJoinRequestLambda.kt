/*
 * Bundles one join request with its user, approve and reject callbacks, and a modifier into a
 * composable function object. Invoking it draws a MemberJoinRequestCard from them.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

class GroupNotificationMemberJoinRequestLambda(
    private val user: GroupMemberJoinRequestWithUser,
    private val onApprove: () -> Unit,
    private val onReject: () -> Unit,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MemberJoinRequestCard(
            user,
            onApprove,
            onReject,
            modifier
        )
    }
}
