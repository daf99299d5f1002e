package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ForceUpdate
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository for managing force updates
 */
interface ForceUpdateRepository {
    /**
     * Check if there's an active force update for the given platform and current version
     */
    suspend fun checkForUpdate(platform: String, currentVersion: String): Result<ForceUpdate?>

    /**
     * Loading state flow
     */
    val isLoading: StateFlow<Boolean>

    /**
     * Error state flow
     */
    val error: StateFlow<String?>

    /**
     * Clear error state
     */
    fun clearError()
}
