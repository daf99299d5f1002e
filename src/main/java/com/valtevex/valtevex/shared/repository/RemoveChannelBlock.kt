/*
 * Unsubscribes a realtime channel through the repository's client. Any Exception is logged rather
 * than propagated, so this cleanup step does not throw to its caller.
 */
package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.realtime

/**
 * Removes realtime channel subscription.
 */
internal class RemoveChannelBlock(
    private val impl: AbsencePermissionRepositoryImpl,
    private val channel: RealtimeChannel
) {
    suspend operator fun invoke() {
        try {
            impl.supabaseClient.realtime.removeChannel(channel)
        } catch (e: Exception) {
            println("⚠️ Error removing channel: ${e.message}")
        }
    }
}
