/*
 * Keeps values of type T in memory under string keys, each stamped with the time it was stored and
 * given its own lifetime in minutes. Every public operation is a suspend function that runs under
 * one shared Mutex, so the map and the statistics flow change together as one step. Expiry is
 * checked lazily: get evicts a stale entry when it is read, and cleanExpired removes all stale
 * entries at once. Collectors can watch cacheStats for hit, miss, expiry and size counts.
 */
package com.valtevex.valtevex.shared.data.cache

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Simple in-memory cache with expiration support
 */
class DataCache<T> {
    
    /**
     * A plain map that is not thread-safe on its own, so it is read and written only inside
     * mutex.withLock.
     */
    private val cache = mutableMapOf<String, CacheEntry<T>>()
    private val mutex = Mutex()
    
    data class CacheEntry<T>(
        val data: T,
        val timestamp: Instant,
        val expirationMinutes: Long
    ) {
        // Compares whole minutes, rounded down. With expirationMinutes 30, an age of 29m59s gives
        // 29 and the entry is still live; at 30m it is expired. A lifetime of 0 or less is expired
        // as soon as it is read.
        val isExpired: Boolean
            get() = Clock.System.now().minus(timestamp).inWholeMinutes >= expirationMinutes
            
        // Read from the clock on every access, so two reads of the same entry can give different
        // ages.
        val ageMinutes: Long
            get() = Clock.System.now().minus(timestamp).inWholeMinutes
    }
    
    private val _cacheStats = MutableStateFlow(CacheStats())
    val cacheStats: StateFlow<CacheStats> = _cacheStats.asStateFlow()
    
    /**
     * Put data in cache with expiration time
     */
    suspend fun put(key: String, data: T, expirationMinutes: Long = 30) {
        // Putting an existing key replaces its entry, which restarts its timestamp and sets its
        // new lifetime.
        mutex.withLock {
            val entry = CacheEntry(
                data = data,
                timestamp = Clock.System.now(),
                expirationMinutes = expirationMinutes
            )
            cache[key] = entry
            // With no flags set, this only refreshes totalEntries; the hit, miss and expired
            // counters stay the same.
            updateStats()
            println("\uD83D\uDCE6 DataCache: Cached data for key '$key' (expires in ${expirationMinutes}m)")
        }
    }
    
    /**
     * Get data from cache if not expired
     */
    suspend fun get(key: String): T? {
        return mutex.withLock {
            val entry = cache[key]
            when {
                entry == null -> {
                    updateStats(incrementMisses = true)
                    println("\u274C DataCache: Cache miss for key '$key'")
                    null
                }
                // An expired entry is removed here and counted under expired, not misses, so each
                // failed lookup raises exactly one counter.
                entry.isExpired -> {
                    cache.remove(key)
                    updateStats(incrementExpired = true)
                    println("\u23F0 DataCache: Cache expired for key '$key' (age: ${entry.ageMinutes}m)")
                    null
                }
                else -> {
                    updateStats(incrementHits = true)
                    println("\u2705 DataCache: Cache hit for key '$key' (age: ${entry.ageMinutes}m)")
                    entry.data
                }
            }
        }
    }
    
    /**
     * Check if key exists and is not expired
     */
    suspend fun contains(key: String): Boolean {
        return mutex.withLock {
            val entry = cache[key]
            // Unlike get, this check neither evicts a stale entry nor changes any statistics.
            entry != null && !entry.isExpired
        }
    }
    
    /**
     * Remove specific key from cache
     */
    suspend fun remove(key: String): T? {
        return mutex.withLock {
            // Returns the stored data even if that entry had already expired.
            val entry = cache.remove(key)
            updateStats()
            if (entry != null) {
                println("\uD83D\uDDD1\uFE0F DataCache: Removed data for key '$key'")
            }
            entry?.data
        }
    }
    
    /**
     * Clear all cached data
     */
    suspend fun clear() {
        mutex.withLock {
            val itemCount = cache.size
            cache.clear()
            updateStats()
            println("\uD83E\uDDF9 DataCache: Cleared cache ($itemCount items removed)")
        }
    }
    
    /**
     * Clean expired entries
     */
    suspend fun cleanExpired(): Int {
        return mutex.withLock {
            // filterValues builds a separate map, so removing keys from cache during the loop does
            // not change the collection being iterated.
            val expiredKeys = cache.filterValues { it.isExpired }.keys
            expiredKeys.forEach { key ->
                cache.remove(key)
                println("\uD83E\uDDF9 DataCache: Removed expired entry for key '$key'")
            }
            updateStats()
            expiredKeys.size
        }
    }
    
    /**
     * Get all keys, including expired ones
     */
    suspend fun getKeys(): Set<String> {
        return mutex.withLock {
            // Copies the keys so the caller gets a snapshot that later writes under the lock
            // cannot change.
            cache.keys.toSet()
        }
    }
    
    /**
     * Get cache size
     */
    suspend fun size(): Int {
        return mutex.withLock {
            cache.size
        }
    }
    
    /**
     * Get cache information
     */
    suspend fun getCacheInfo(): CacheInfo {
        return mutex.withLock {
            val now = Clock.System.now()
            val entries = cache.map { (key, entry) ->
                CacheEntryInfo(
                    key = key,
                    ageMinutes = entry.ageMinutes,
                    expirationMinutes = entry.expirationMinutes,
                    isExpired = entry.isExpired
                )
            }
            
            CacheInfo(
                totalEntries = cache.size,
                expiredEntries = entries.count { it.isExpired },
                entries = entries
            )
        }
    }
    
    /**
     * Reads cache.size and does a read-modify-write on the flow value, so it must only be called
     * while mutex is held.
     */
    private fun updateStats(
        incrementHits: Boolean = false,
        incrementMisses: Boolean = false,
        incrementExpired: Boolean = false
    ) {
        val currentStats = _cacheStats.value
        _cacheStats.value = currentStats.copy(
            totalEntries = cache.size,
            hits = if (incrementHits) currentStats.hits + 1 else currentStats.hits,
            misses = if (incrementMisses) currentStats.misses + 1 else currentStats.misses,
            expired = if (incrementExpired) currentStats.expired + 1 else currentStats.expired
        )
    }
}
