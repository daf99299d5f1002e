/*
 * Turns a no-argument click on a join request into a call of the given handler with that request's
 * requestId.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

// Passes the join request's id to the given handler.
class GroupInfoScreenKtExternalSyntheticLambda16(
    val callback: Function1<Any?, *>,
    val request: GroupMemberJoinRequestWithUser,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        // Both branches make the same call, so classId does not change the result.
        when (classId) {
            0 -> callback.invoke(request.requestId)
            else -> callback.invoke(request.requestId)
        }
    }
}
