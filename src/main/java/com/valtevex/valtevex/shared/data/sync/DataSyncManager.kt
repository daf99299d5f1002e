/*
 * Coordinates named sync strategies, running them on demand or on a repeating background
 * coroutine, and publishes progress through state flows. syncAll and performBackgroundSync share
 * the _isSyncing flag as a guard: a manual full sync returns AlreadyInProgress unless forced, and
 * a background tick is skipped while the flag is up. Each run asks strategies whether they need
 * syncing, calls sync on them, and stamps lastSyncTime only when some strategy returns Success.
 * Strategies must be registered before a run to take part, and cleanup cancels the scope, after
 * which coroutines launched in it are cancelled at once.
 */
package com.valtevex.valtevex.shared.data.sync

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * DataSyncManager runs the registered sync strategies, either on demand or
 * periodically in the background, and tracks sync state, last sync time and errors.
 */
class DataSyncManager() {

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and
     * Dispatchers.Default runs the background loop off the caller's thread.
     */
    private val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Shared guard read by syncAll and performBackgroundSync; each run clears it in finally only
     * if that run set it.
     */
    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _lastSyncTime = MutableStateFlow<Instant?>(null)
    val lastSyncTime: StateFlow<Instant?> = _lastSyncTime.asStateFlow()

    /**
     * Replaced wholesale by each syncAll, while syncDataType swaps in only the entry for its own
     * data type.
     */
    private val _syncErrors = MutableStateFlow<List<SyncError>>(emptyList())
    val syncErrors: StateFlow<List<SyncError>> = _syncErrors.asStateFlow()

    // Background sync job
    private var backgroundSyncJob: Job? = null

    // Sync strategies for different data types
    private val syncStrategies = mutableMapOf<String, SyncStrategy>()

    /**
     * Start background sync with specified interval
     */
    fun startBackgroundSync(intervalMinutes: Long = 15) {
        // Cancelling any previous loop first means repeated calls leave at most one loop started
        // by this method.
        backgroundSyncJob?.cancel()

        backgroundSyncJob = syncScope.launch {
            while (isActive) {
                // The wait comes before the first sync, so nothing runs until one full interval
                // passes; 15 minutes gives 15 * 60 * 1000 = 900000 ms.
                delay(intervalMinutes * 60 * 1000) // Convert minutes to milliseconds
                performBackgroundSync()
            }
        }

        println("🔄 DataSyncManager: Started background sync (interval: ${intervalMinutes}m)")
    }

    /**
     * Stop background sync
     */
    fun stopBackgroundSync() {
        backgroundSyncJob?.cancel()
        backgroundSyncJob = null
        println("⏹️ DataSyncManager: Stopped background sync")
    }

    /**
     * Perform full sync of all data types
     */
    suspend fun syncAll(forceSync: Boolean = false): SyncResult {
        if (_isSyncing.value && !forceSync) {
            println("⚠️ DataSyncManager: Sync already in progress")
            return SyncResult.AlreadyInProgress
        }

        // If a forced call arrives while another run holds the flag, ownsFlag is false, so this
        // call leaves clearing the flag to that other run.
        val ownsFlag = !_isSyncing.value
        return try {
            _isSyncing.value = true
            // Errors from the previous full run are dropped up front so the list reflects only
            // this run.
            _syncErrors.value = emptyList()

            println("🚀 DataSyncManager: Starting full sync (${syncStrategies.size} strategies)")

            val results = mutableListOf<SyncStrategyResult>()

            syncStrategies.forEach { (dataType, strategy) ->
                try {
                    if (forceSync || strategy.shouldSync()) {
                        println("🔄 DataSyncManager: Syncing '$dataType'...")
                        val result = strategy.sync()
                        results.add(SyncStrategyResult(dataType, result, null))
                        println("✅ DataSyncManager: '$dataType' sync completed")
                    } else {
                        println("⏭️ DataSyncManager: Skipping '$dataType' (not needed)")
                        results.add(SyncStrategyResult(dataType, SyncResult.Skipped, null))
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A null exception message becomes "Unknown error"; the timestamp records when
                    // the failure was caught.
                    val error = SyncError(dataType, e.message ?: "Unknown error", Clock.System.now())
                    results.add(SyncStrategyResult(dataType, SyncResult.Failed, error))
                    println("❌ DataSyncManager: '$dataType' sync failed: ${e.message}")
                }
            }

            // Update sync errors
            _syncErrors.value = results.mapNotNull { it.error }

            // Update last sync time if any strategy succeeded
            if (results.any { it.result == SyncResult.Success }) {
                _lastSyncTime.value = Clock.System.now()
            }

            // Worked cases: [Success, Skipped] gives Success; [Success, Failed] gives
            // PartialSuccess; [Failed, Skipped] gives Failed; an all-Skipped or empty list gives
            // Success because all() holds.
            val overallResult = when {
                results.all { it.result == SyncResult.Success || it.result == SyncResult.Skipped } -> SyncResult.Success
                results.any { it.result == SyncResult.Success } -> SyncResult.PartialSuccess
                else -> SyncResult.Failed
            }

            println("🏁 DataSyncManager: Full sync completed - $overallResult")
            overallResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("💥 DataSyncManager: Full sync error: ${e.message}")
            SyncResult.Failed
        } finally {
            if (ownsFlag) _isSyncing.value = false
        }
    }

    /**
     * Sync specific data type
     */
    suspend fun syncDataType(dataType: String, forceSync: Boolean = false): SyncResult {
        // An unregistered type yields Failed without adding anything to syncErrors.
        val strategy = syncStrategies[dataType]
        if (strategy == null) {
            println("❌ DataSyncManager: No strategy found for '$dataType'")
            return SyncResult.Failed
        }

        return try {
            if (forceSync || strategy.shouldSync()) {
                println("🔄 DataSyncManager: Syncing '$dataType'...")
                val result = strategy.sync()

                // Only the timestamp is touched here; this path neither raises _isSyncing nor
                // clears earlier errors on success.
                if (result == SyncResult.Success) {
                    _lastSyncTime.value = Clock.System.now()
                }

                println("✅ DataSyncManager: '$dataType' sync completed - $result")
                result
            } else {
                println("⏭️ DataSyncManager: Skipping '$dataType' sync (not needed)")
                SyncResult.Skipped
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = SyncError(dataType, e.message ?: "Unknown error", Clock.System.now())
            // Copying and removing the old entry for this type keeps at most one error per type
            // from this path, with other types' errors kept.
            _syncErrors.value = _syncErrors.value.toMutableList().apply {
                removeAll { it.dataType == dataType }
                add(error)
            }

            println("❌ DataSyncManager: '$dataType' sync failed: ${e.message}")
            SyncResult.Failed
        }
    }

    /**
     * Perform background sync of the strategies that report they need it
     */
    private suspend fun performBackgroundSync() {
        // Don't start background sync if manual sync is in progress
        if (_isSyncing.value) {
            println("⏭️ DataSyncManager: Skipping background sync (manual sync in progress)")
            return
        }

        // Tracks whether this run raised the flag, so the early return when nothing needs syncing
        // leaves the flag untouched.
        var raisedFlag = false
        try {
            println("🌙 DataSyncManager: Starting background sync...")

            // Only sync strategies that need refresh
            val strategiesToSync = syncStrategies.filter { (_, strategy) ->
                strategy.shouldSync()
            }

            if (strategiesToSync.isEmpty()) {
                println("⏭️ DataSyncManager: No background sync needed")
                return
            }

            // The flag goes up only once the filter found work, so a tick with nothing to do never
            // blocks a manual sync.
            _isSyncing.value = true
            raisedFlag = true
            var anySucceeded = false

            strategiesToSync.forEach { (dataType, strategy) ->
                try {
                    println("🌙 DataSyncManager: Background syncing '$dataType'...")
                    // A non-Success result is not logged as a failure and nothing here is written
                    // to syncErrors; it only leaves anySucceeded false.
                    if (strategy.sync() == SyncResult.Success) anySucceeded = true
                    println("✅ DataSyncManager: Background '$dataType' sync completed")
                } catch (e: Exception) {
                    println("❌ DataSyncManager: Background '$dataType' sync failed: ${e.message}")
                }

                // Small delay between sync operations
                delay(2000)
            }

            // Set after the loop only when at least one strategy succeeded.
            if (anySucceeded) {
                _lastSyncTime.value = Clock.System.now()
            }
            println("🌙 DataSyncManager: Background sync completed")

        } catch (e: Exception) {
            println("💥 DataSyncManager: Background sync error: ${e.message}")
        } finally {
            if (raisedFlag) _isSyncing.value = false
        }
    }

    /**
     * Clear sync errors
     */
    fun clearSyncErrors() {
        // Only errors are cleared; lastSyncTime and the syncing flag keep their values.
        _syncErrors.value = emptyList()
        println("🧹 DataSyncManager: Cleared sync errors")
    }

    /**
     * Get sync status summary
     */
    fun getSyncStatus(): SyncStatus {
        // A point-in-time snapshot that reports the error count rather than the errors themselves.
        return SyncStatus(
            _isSyncing.value,
            _lastSyncTime.value,
            _syncErrors.value.size,
            syncStrategies.keys.toList()
        )
    }

    /**
     * Register a sync strategy for a data type
     */
    fun registerSyncStrategy(dataType: String, strategy: SyncStrategy) {
        // Registering the same key again replaces the earlier strategy, so each data type has one
        // strategy.
        syncStrategies[dataType] = strategy
        println("📋 DataSyncManager: Registered sync strategy for '$dataType'")
    }

    /**
     * Cleanup resources
     */
    fun cleanup() {
        stopBackgroundSync()
        // Cancelling the scope also cancels any sync coroutine still running in it, not just the
        // background loop.
        syncScope.cancel()
        println("🧹 DataSyncManager: Cleaned up resources")
    }
}
