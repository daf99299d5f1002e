/*
 * Keeps values in one process-wide map keyed by string, each stamped with its insert time and a
 * time-to-live that defaults to five minutes. A read drops an expired entry lazily and otherwise
 * records the access, and put uses those access times to remove the 50 least recently read entries
 * once 500 are held.
 */
package com.valtevex.valtevex.shared.cache

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

object CacheManager {
    data class CacheEntry<T>(
        val data: T,
        val timestamp: Long,
        val ttl: Duration,
        var accessCount: Int = 0,
        var lastAccessTime: Long = Clock.System.now().toEpochMilliseconds()
    ) {
        fun isExpired(): Boolean {
            val currentTime = Clock.System.now().toEpochMilliseconds()
            // The test is strictly greater: with timestamp 1000 and a five-minute ttl (300000 ms),
            // the entry is still valid at 301000 and expired from 301001.
            return currentTime - timestamp > ttl.inWholeMilliseconds
        }

        fun markAccessed() {
            accessCount++
            lastAccessTime = Clock.System.now().toEpochMilliseconds()
        }
    }

    private val cache = mutableMapOf<String, CacheEntry<*>>()
    private const val MAX_CACHE_SIZE = 500

    fun <T> put(key: String, data: T, ttl: Duration = 5.minutes) {
        // Evict old entries if cache is full (LRU policy)
        if (cache.size >= MAX_CACHE_SIZE) {
            evictOldestEntries(50) // Remove oldest 50 entries
        }
        
        cache[key] = CacheEntry(data, Clock.System.now().toEpochMilliseconds(), ttl)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        // The type argument is erased, so only the CacheEntry class is checked here, and a stored
        // value of another type fails only where the caller uses it as T.
        val entry = cache[key] as? CacheEntry<T> ?: return null
        
        if (entry.isExpired()) {
            cache.remove(key)
            return null
        }
        
        entry.markAccessed()
        return entry.data
    }

    fun invalidate(key: String) {
        cache.remove(key)
    }

    fun invalidateByPrefix(prefix: String) {
        // Removing from the keys view also removes the matching entries from the map.
        cache.keys.removeAll { it.startsWith(prefix) }
    }

    fun clearAll() {
        cache.clear()
        println("🗑️ CacheManager: Cleared all cache")
    }
    
    /**
     * Evict oldest N entries using LRU (Least Recently Used) policy
     */
    private fun evictOldestEntries(count: Int) {
        // An entry that was never read keeps its creation time as lastAccessTime, so it ranks by
        // age among the entries that were read.
        val entriesToRemove = cache.entries
            .sortedBy { it.value.lastAccessTime }
            .take(count)
            .map { it.key }
        
        entriesToRemove.forEach { cache.remove(it) }
        println("🗑️ CacheManager: Evicted $count oldest entries (LRU)")
    }
    
    /**
     * Remove the N entries with the oldest creation timestamp
     */
    private fun clearOldest(count: Int) {
        cache.entries
            .sortedBy { it.value.timestamp }
            .take(count)
            .forEach { cache.remove(it.key) }
        
        println("🗑️ CacheManager: Removed $count oldest entries")
    }
    
    /**
     * Get cache statistics
     */
    fun getStats(): CacheStats {
        val currentTime = Clock.System.now().toEpochMilliseconds()
        // Expired entries stay in the map until a get reaches them, so they are also counted in
        // totalEntries.
        val expiredCount = cache.values.count { entry ->
            entry.isExpired()
        }
        
        return CacheStats(
            totalEntries = cache.size,
            expiredEntries = expiredCount,
            activeEntries = cache.size - expiredCount
        )
    }
    
    data class CacheStats(
        val totalEntries: Int,
        val expiredEntries: Int,
        val activeEntries: Int
    )
}
