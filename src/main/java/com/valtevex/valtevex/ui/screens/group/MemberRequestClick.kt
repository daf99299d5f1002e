/*
 * Zero-argument click handler that passes a member join request's requestId to the approve or
 * reject callback it wraps.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

internal class MemberRequestClick(
    private val onAction: (String) -> Unit,
    private val request: GroupMemberJoinRequestWithUser,
) : () -> Unit {
    override fun invoke() {
        onAction(request.requestId)
    }
}
