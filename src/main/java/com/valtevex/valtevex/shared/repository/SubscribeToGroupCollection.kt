/*
 * Feeds each change from the given flow to a RealtimeEventCollector bound to the repository,
 * suspending until the flow ends.
 */
package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.realtime.PostgresAction

import kotlinx.coroutines.flow.Flow

internal suspend fun collectGroupChanges(
    repository: GroupChatRepositoryImpl,
    changeFlow: Flow<PostgresAction>,
) {
    changeFlow.collect(RealtimeEventCollector(repository))
}
