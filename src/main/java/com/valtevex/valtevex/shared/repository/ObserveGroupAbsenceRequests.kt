/*
 * Streams a group's absence permission requests into a producer scope. One fetch is sent first.
 * After that, a Supabase realtime channel on the absence_permission_requests table triggers a full
 * refetch on each change. The channel is held in the repository's currentChannel field, so a new
 * call removes the channel left by an earlier one.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal suspend fun ProducerScope<List<AbsencePermissionRequest>>.observeGroupAbsenceRequests(
    groupId: String,
    repository: AbsencePermissionRepositoryImpl
) {
    println("🔔 AbsencePermissionRepository: Starting real-time subscription for group: $groupId")

    // Initial data fetch
    repository.getGroupAbsenceRequests(groupId).onSuccess { requests ->
        trySend(requests)
    }

    // Setup errors are only logged; the initial list is already sent and the flow stays open.
    try {
        // Clean up any existing channel
        repository.currentChannel?.let { existingChannel ->
            repository.supabaseClient.realtime.removeChannel(existingChannel)
            repository.currentChannel = null
        }

        // Create new channel for absence requests
        val channel = repository.supabaseClient.realtime.channel("absence_requests_${groupId}") {
        }
        // Stored before subscribing so awaitClose, or a later call, can find and remove it.
        repository.currentChannel = channel

        // Listen for any change on the absence requests table
        val changeFlow = channel.postgresChangeFlow<PostgresAction>(
            schema = "public"
        ) {
            // No group filter is set, so any row change in the table refetches this group's list.
            table = "absence_permission_requests"
        }

        // Subscribe to the channel
        channel.subscribe()

        // Collect changes from the flow
        launch {
            // The event content is only logged; a failed refetch sends nothing.
            changeFlow.collect { action ->
                println("📡 AbsencePermissionRepository: Received real-time change: ${action::class.simpleName}")

                // Refetch data when any change occurs
                repository.getGroupAbsenceRequests(groupId).onSuccess { updatedRequests ->
                    trySend(updatedRequests)
                }
            }
        }

    } catch (e: Exception) {
        println("❌ AbsencePermissionRepository: Error setting up real-time: ${e.message}")
        e.printStackTrace()
    }

    // Suspends until the collector cancels, then runs the cleanup.
    awaitClose {
        println("🧹 AbsencePermissionRepository: Cleaning up real-time subscription")
        // The awaitClose block cannot suspend, so unsubscribe and removal run in the repository's
        // own scope.
        repository.currentChannel?.let { channel ->
            repository.scope.launch {
                try {
                    channel.unsubscribe()
                    repository.supabaseClient.realtime.removeChannel(channel)
                } catch (e: Exception) {
                    println("❌ Error cleaning up real-time: ${e.message}")
                }
            }
        }
        repository.currentChannel = null
    }
}
