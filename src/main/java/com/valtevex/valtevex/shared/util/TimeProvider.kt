package com.valtevex.valtevex.shared.util

/**
 * Provides the current time.
 */
object TimeProvider {
    /**
     * Get current time in milliseconds since epoch
     * @return Current timestamp in milliseconds
     */
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
