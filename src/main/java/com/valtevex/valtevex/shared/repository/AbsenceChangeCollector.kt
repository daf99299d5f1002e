/*
 * Turns each realtime database change on absence requests into a fresh full list for one group and
 * pushes that list into a producer channel. Insert, update and delete events all trigger the same
 * reload through the repository's getGroupAbsenceRequests instead of applying the changed row.
 * Only a successful reload is sent. Any other action type is just logged.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AbsencePermissionRequestDto
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.decodeRecord
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for PostgreSQL realtime changes
 */
internal class AbsenceChangeCollector(
    private val impl: AbsencePermissionRepositoryImpl,
    private val groupId: String,
    private val channel: ProducerScope<List<AbsencePermissionRequest>>
) : FlowCollector<PostgresAction> {

    /**
     * Emit receives the collected actions one at a time, and it suspends during each reload, so
     * events are handled in arrival order.
     */
    override suspend fun emit(value: PostgresAction) {
        println("📨 AbsencePermissionRepository: Received realtime event: ${value::class.simpleName}")
        
        // A failed reload is ignored. trySend drops the list without suspending if the channel
        // cannot take it, so a missed update waits for the next event.
        when (value) {
            is PostgresAction.Insert -> {
                // The decoded record is used only for the log line; the list that is pushed comes
                // from the reload.
                val dto = value.decodeRecord<AbsencePermissionRequestDto>()
                println("➕ AbsencePermissionRepository: New request inserted: ${dto.request_id}")
                // Reload the group's full list and push it on success
                impl.getGroupAbsenceRequests(groupId).onSuccess { requests ->
                    channel.trySend(requests)
                }
            }
            is PostgresAction.Update -> {
                val dto = value.decodeRecord<AbsencePermissionRequestDto>()
                println("✏️ AbsencePermissionRepository: Request updated: ${dto.request_id}")
                // Reload the group's full list and push it on success
                impl.getGroupAbsenceRequests(groupId).onSuccess { requests ->
                    channel.trySend(requests)
                }
            }
            is PostgresAction.Delete -> {
                // No record is decoded for a delete, so no request id is logged.
                println("🗑️ AbsencePermissionRepository: Request deleted")
                // Reload the group's full list and push it on success
                impl.getGroupAbsenceRequests(groupId).onSuccess { requests ->
                    channel.trySend(requests)
                }
            }
            else -> {
                println("❓ AbsencePermissionRepository: Unknown action type: ${value::class.simpleName}")
            }
        }
    }
}
