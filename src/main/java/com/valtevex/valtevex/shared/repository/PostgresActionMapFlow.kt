/*
 * Adapts a Flow of PostgresAction into a Flow of GroupChatMessage by wrapping each caller's
 * collector in a PostgresActionMapCollector.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage

import io.github.jan.supabase.realtime.PostgresAction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow operator: maps realtime actions to [GroupChatMessage]. */
class PostgresActionMapFlow(
    private val upstream: Flow<PostgresAction>
) : Flow<GroupChatMessage> {
    override suspend fun collect(collector: FlowCollector<GroupChatMessage>) {
        // Each collect call re-collects upstream, and any decode failure propagates out of this
        // call.
        upstream.collect(PostgresActionMapCollector(collector))
    }
}
