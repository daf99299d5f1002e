/*
 * Defines suspending operations to save, read and delete string values by string key, and to clear
 * them all.
 */
package com.valtevex.valtevex.shared.storage

/**
 * Platform-specific session storage
 */
interface SessionStorage {
    suspend fun saveSession(key: String, value: String)
    suspend fun getSession(key: String): String?
    suspend fun deleteSession(key: String)
    suspend fun clearAllSessions()
}
