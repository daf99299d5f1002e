package com.valtevex.valtevex.shared.data.sync

import kotlin.time.Instant

/**
 * Interface for data-specific sync strategies.
 */
interface SyncStrategy {
    /**
     * Last sync timestamp for this data type.
     */
    val lastSyncTime: Instant?

    /**
     * Check if sync is needed based on strategy-specific logic.
     */
    suspend fun shouldSync(): Boolean

    /**
     * Perform the sync operation for this data type.
     */
    suspend fun sync(): SyncResult
}
