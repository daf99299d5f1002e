/*
 * Wraps a downstream collector and silently drops messages that belong to other groups, passing
 * matching ones through unchanged and in arrival order.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage

import kotlinx.coroutines.flow.FlowCollector

/** Forwards only messages whose [GroupChatMessage.groupId] matches [groupId]. */
class GroupIdFilterCollector(
    private val collector: FlowCollector<GroupChatMessage>,
    private val groupId: String
) : FlowCollector<GroupChatMessage> {
    override suspend fun emit(value: GroupChatMessage) {
        // Uses exact string equality, so a groupId differing only in case or whitespace is
        // dropped.
        if (value.groupId == groupId) {
            collector.emit(value)
        }
    }
}
