package com.valtevex.valtevex.shared.data.sync

import kotlin.time.Instant

/**
 * Current synchronization status.
 */
data class SyncStatus(
    val isSyncing: Boolean,
    val lastSyncTime: Instant?,
    val errorCount: Int,
    val registeredStrategies: List<String>
)
