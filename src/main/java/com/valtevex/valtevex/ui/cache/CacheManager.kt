package com.valtevex.valtevex.ui.cache

import kotlin.time.Clock
import kotlin.time.Duration

/**
 * Cache Manager - TTL-Based in-Memory Cache
 */
object CacheManager {
    val cache = mutableMapOf<String, CacheEntry>()

    data class CacheEntry(
        val data: Any?,
        val timestamp: Long,
        val ttl: Duration,
        var accessCount: Int = 0,  // How many times accessed
        var lastAccessTime: Long = Clock.System.now().toEpochMilliseconds()  // When last accessed
    )

    /** The entry under [key] as the type the caller stored, or null when missing or expired. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        val entry = cache[key] ?: return null

        // Check if entry has expired based on TTL
        val age = Clock.System.now().toEpochMilliseconds() - entry.timestamp
        // An entry whose age exactly equals its TTL is still returned. Expired entries are removed
        // only when they are read.
        if (age > entry.ttl.inWholeMilliseconds) {
            // Entry expired
            cache.remove(key)
            return null
        }

        // Update access count and time
        entry.accessCount++
        entry.lastAccessTime = Clock.System.now().toEpochMilliseconds()

        return entry.data as T?
    }

    fun put(key: String, data: Any?, ttl: Duration) {
        // Enforce max size: evict oldest entries if we hit the limit
        if (cache.size >= 500) {
            // Once 500 entries exist, the 50 with the oldest lastAccessTime are dropped before
            // inserting. This also happens when the key already exists.
            val keysToRemove = cache.entries
                .sortedBy { it.value.lastAccessTime }
                .take(50)  // Evict 50 oldest entries
                .map { it.key }

            keysToRemove.forEach { cache.remove(it) }
            println("🗑️ CacheManager: Evicted 50 oldest entries (LRU)")
        }

        // Re-putting a key replaces its entry and resets its timestamp and access count.
        cache[key] = CacheEntry(data, Clock.System.now().toEpochMilliseconds(), ttl)
    }
}
