/*
 * Filters an upstream message flow by group: each collect call wraps the caller's collector in a
 * GroupIdFilterCollector, so nothing runs until someone collects.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow operator: only messages for [groupId] (client-side filter). */
class GroupIdFilterFlow(
    private val upstream: Flow<GroupChatMessage>,
    private val groupId: String
) : Flow<GroupChatMessage> {
    override suspend fun collect(collector: FlowCollector<GroupChatMessage>) {
        // Upstream is collected anew on every call, and the filter only suppresses emissions, so
        // upstream exceptions and completion reach the caller unchanged.
        upstream.collect(GroupIdFilterCollector(collector, groupId))
    }
}
