/*
 * Runs the collection of a realtime change flow, handing every action to an AbsenceChangeCollector
 * bound to one group and one output channel.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

import io.github.jan.supabase.realtime.PostgresAction

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * Processes realtime changes and emits updates through channel flow.
 */
internal class ObserveChangesBlock(
    private val changeFlow: Flow<PostgresAction>,
    private val impl: AbsencePermissionRepositoryImpl,
    private val groupId: String,
    private val channel: ProducerScope<List<AbsencePermissionRequest>>
) {
    suspend operator fun invoke() {
        // Collect suspends until changeFlow completes or the calling coroutine is cancelled, so
        // invoke does not return while the subscription is live.
        changeFlow.collect(AbsenceChangeCollector(
            impl = impl,
            groupId = groupId,
            channel = channel
        ))
    }
}
