package com.valtevex.valtevex.shared.data.sync

import kotlin.time.Instant

/**
 * Sync error details.
 */
data class SyncError(
    val dataType: String,
    val message: String,
    val timestamp: Instant
)
