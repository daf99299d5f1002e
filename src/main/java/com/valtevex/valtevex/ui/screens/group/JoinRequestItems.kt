/*
 * Draws a single lazy-list row for one join request, choosing the card type from classId. A
 * classId of 0 means items holds GroupMemberJoinRequestWithUser entries, and any other value means
 * ClassroomJoinRequest entries. Each card's buttons get small click objects that forward the
 * request id to the stored callbacks.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

internal class JoinRequestItems(
    private val items: List<Any>,
    private val classId: Int,
    private val onApproveMember: (String) -> Unit,
    private val onRejectMember: (String) -> Unit,
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {
        when (classId) {
            0 -> {
                // This is an unchecked cast. If an entry's type does not match classId, it throws
                // ClassCastException during composition.
                val user = items[index] as GroupMemberJoinRequestWithUser
                MemberJoinRequestCard(
                    request = user,
                    onApprove = remember(onApproveMember, user) { MemberRequestClick(onApproveMember, user) },
                    onReject = remember(onRejectMember, user) { MemberRequestClick(onRejectMember, user) },
                )
            }
            else -> {
                // In this branch every entry must be a ClassroomJoinRequest, and the same approve
                // and reject callbacks are wrapped.
                val request = items[index] as ClassroomJoinRequest
                ClassroomJoinRequestCard(
                    request = request,
                    onApprove = remember(onApproveMember, request) { ClassroomRequestClick(onApproveMember, request) },
                    onReject = remember(onRejectMember, request) { ClassroomRequestClick(onRejectMember, request) },
                )
            }
        }
    }
}
