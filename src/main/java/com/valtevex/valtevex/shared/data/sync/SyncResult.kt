package com.valtevex.valtevex.shared.data.sync

/**
 * Result of a sync operation.
 */
enum class SyncResult {
    /**
     * Returned by SyncStrategy.sync() and carried in SyncStrategyResult.result.
     */
    Success,
    Failed,
    PartialSuccess,
    Skipped,
    AlreadyInProgress
}
