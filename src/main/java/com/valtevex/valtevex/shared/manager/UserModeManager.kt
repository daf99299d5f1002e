package com.valtevex.valtevex.shared.manager

import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.preferences.UserPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manager for handling user mode state throughout the app
 */
class UserModeManager(
    private val userPreferences: UserPreferences
) {
    private val _currentMode = MutableStateFlow<UserMode?>(null)
    val currentMode: StateFlow<UserMode?> = _currentMode.asStateFlow()

    private val _hasSelectedMode = MutableStateFlow(false)
    val hasSelectedMode: StateFlow<Boolean> = _hasSelectedMode.asStateFlow()

    private val _isInitialized = MutableStateFlow(false)
    val isInitialized: StateFlow<Boolean> = _isInitialized.asStateFlow()

    /**
     * Initialize user mode state from preferences
     */
    suspend fun initialize() {
        // Any failure while reading preferences leaves the state as "no mode selected".
        try {
            val hasSelected = userPreferences.hasSelectedMode()
            _hasSelectedMode.value = hasSelected
            
            // The saved mode is read only when a selection exists; otherwise currentMode keeps its
            // current value.
            if (hasSelected) {
                val savedMode = userPreferences.getUserMode()
                _currentMode.value = savedMode
            }
        } catch (e: Exception) {
            // Default to no mode selected if there's an error
            _hasSelectedMode.value = false
            _currentMode.value = null
        } finally {
            // Runs even after an error, so observers of isInitialized always see it become true.
            _isInitialized.value = true
        }
    }

    /**
     * Set user mode and update state
     */
    suspend fun setUserMode(mode: UserMode) {
        try {
            // Persists first; the flows change only after the save succeeds.
            userPreferences.setUserMode(mode)
            _currentMode.value = mode
            _hasSelectedMode.value = true
        } catch (e: Exception) {
            // Callers get a plain Exception carrying only the message text.
            throw Exception("Failed to save user mode: ${e.message}")
        }
    }

    /**
     * Clear user mode
     */
    suspend fun clearUserMode() {
        try {
            userPreferences.clearUserMode()
            _currentMode.value = null
            _hasSelectedMode.value = false
        } catch (e: Exception) {
            throw Exception("Failed to clear user mode: ${e.message}")
        }
    }

    /**
     * Check if current mode is educator
     */
    fun isEducatorMode(): Boolean {
        // A null mode makes both mode checks return false.
        return _currentMode.value == UserMode.EDUCATOR
    }

    /**
     * Check if current mode is parent
     */
    fun isParentMode(): Boolean {
        return _currentMode.value == UserMode.PARENT
    }
}
