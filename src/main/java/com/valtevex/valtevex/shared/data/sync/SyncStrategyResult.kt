package com.valtevex.valtevex.shared.data.sync

/**
 * Strategy-specific sync result with detailed information.
 */
data class SyncStrategyResult(
    val dataType: String,
    val result: SyncResult,
    val error: SyncError?
)
