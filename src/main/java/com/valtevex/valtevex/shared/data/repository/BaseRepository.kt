/*
 * Loads data cache-first, with a network call supplied by the subclass and a fallback to cached
 * data. Each fetch holds one mutex, so fetches run one at a time. A fetch clears the shared error
 * and raises the loading flag, then reads the DataCache unless a refresh is forced, and only then
 * calls the network. A success is stored with its expiry and marks the repository online. A
 * failure marks it offline, records the error and returns cached data, even stale, before it
 * fails. Loading, error and online state are exposed as StateFlows, and the cache maintenance
 * methods act on the same cache outside the mutex.
 */
package com.valtevex.valtevex.shared.data.repository

import com.valtevex.valtevex.shared.data.cache.CacheInfo
import com.valtevex.valtevex.shared.data.cache.CacheStats
import com.valtevex.valtevex.shared.data.cache.DataCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.cancellation.CancellationException

// Base repository class with integrated caching
abstract class BaseRepository<T> {
    /**
     * One cache serves both single-value and list fetches; list results go into it through an
     * unchecked cast to T.
     */
    private val cache = DataCache<T>()
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Cleared at the start of every fetch, so it describes only the latest fetch. It is also set
     * when a failed network call is covered by cached data, even though the caller then gets a
     * successful Result.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Starts true and changes only when a network call finishes: true on success, false on
     * failure. Cache hits leave it as it is.
     */
    private val _isOnline = MutableStateFlow(true)
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    /**
     * Serializes fetchWithCache and fetchListWithCache so the shared loading and error flags
     * belong to one fetch at a time; the invalidate and clean methods do not take it.
     */
    private val operationMutex = Mutex()

    /**
     * Generic method to fetch single data with caching
     */
    suspend fun fetchWithCache(
        key: String,
        cacheExpirationMinutes: Long = 30,
        forceRefresh: Boolean = false,
        networkCall: suspend () -> Result<T>
    ): Result<T> {
        return operationMutex.withLock {
            try {
                setLoading(true)
                clearError()
                // An expired entry is taken out here, before get() evicts it, for the fallback below
                val staleData = if (cache.contains(key)) null else cache.remove(key)

                // Return cached data if not forcing refresh
                if (!forceRefresh) {
                    val cached = cache.get(key)
                    if (cached != null) {
                        println("✅ BaseRepository: Returning cached data for key '$key'")
                        setLoading(false)
                        return@withLock Result.success(cached)
                    }
                }

                // Fetch from network
                println("🌐 BaseRepository: Fetching data from network for key '$key'")
                // Runs while the mutex is held, so any other fetch waits for this whole network
                // call.
                val networkResult = networkCall()

                return@withLock networkResult.fold(
                    onSuccess = { data ->
                        // Cache the successful result
                        cache.put(key, data, cacheExpirationMinutes)
                        setOnline(true)
                        println("✅ BaseRepository: Network fetch successful for key '$key'")
                        Result.success(data)
                    },
                    onFailure = { error ->
                        setOnline(false)
                        setError("Network error: ${error.message}")

                        // Fallback: try to return cached data, expired or not
                        val fallbackData = cache.get(key) ?: staleData
                        if (fallbackData != null) {
                            println("⚠️ BaseRepository: Network failed, returning stale cache for key '$key'")
                            Result.success(fallbackData)
                        } else {
                            println("❌ BaseRepository: Network failed and no cache available for key '$key'")
                            // Only this branch hands the network exception back to the caller;
                            // every other failure path returns data.
                            Result.failure(error)
                        }
                    }
                )
            } catch (exception: CancellationException) {
                // Rethrown ahead of the general catch because CancellationException is an
                // Exception; otherwise cancellation would turn into a Result.failure and stop
                // propagating.
                throw exception
            } catch (exception: Exception) {
                // Covers exceptions thrown by networkCall or by the cache itself, as opposed to a
                // failure Result, which the fold handles.
                setError("Repository error: ${exception.message}")
                println("💥 BaseRepository: Repository error for key '$key': ${exception.message}")
                return@withLock Result.failure(exception)
            } finally {
                // Runs on every exit, including the early cache return and a rethrown
                // cancellation, so isLoading is false whenever the lock is released.
                setLoading(false)
            }
        }
    }

    /**
     * Generic method to fetch list data with caching
     */
    suspend fun fetchListWithCache(
        key: String,
        cacheExpirationMinutes: Long = 30,
        forceRefresh: Boolean = false,
        networkCall: suspend () -> Result<List<T>>
    ): Result<List<T>> {
        return operationMutex.withLock {
            try {
                setLoading(true)
                clearError()
                // An expired entry is taken out here, before get() evicts it, for the fallback below
                val staleData = if (cache.contains(key)) null else cache.remove(key) as? List<T>

                // Return cached data if not forcing refresh
                if (!forceRefresh) {
                    // Under erasure this as? cast checks only that the value is a List, not its
                    // element type.
                    val cached = cache.get(key) as? List<T>
                    if (cached != null) {
                        println("✅ BaseRepository: Returning cached list for key '$key' (${cached.size} items)")
                        setLoading(false)
                        return@withLock Result.success(cached)
                    }
                }

                // Fetch from network
                println("🌐 BaseRepository: Fetching list from network for key '$key'")
                val networkResult = networkCall()

                return@withLock networkResult.fold(
                    onSuccess = { dataList ->
                        // Cache the successful result
                        cache.put(key, dataList as T, cacheExpirationMinutes)
                        setOnline(true)
                        println("✅ BaseRepository: Network list fetch successful for key '$key' (${dataList.size} items)")
                        Result.success(dataList)
                    },
                    onFailure = { error ->
                        setOnline(false)
                        setError("Network error: ${error.message}")

                        // Fallback: try to return cached data, expired or not
                        val fallbackData = cache.get(key) as? List<T> ?: staleData
                        if (fallbackData != null) {
                            println("⚠️ BaseRepository: Network failed, returning stale list cache for key '$key' (${fallbackData.size} items)")
                            Result.success(fallbackData)
                        } else {
                            println("❌ BaseRepository: Network failed and no list cache available for key '$key'")
                            Result.failure(error)
                        }
                    }
                )
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                setError("Repository error: ${exception.message}")
                println("💥 BaseRepository: Repository list error for key '$key': ${exception.message}")
                return@withLock Result.failure(exception)
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Invalidate cache for a specific key
     */
    suspend fun invalidateCache(key: String) {
        // Runs without operationMutex, so it can land between the steps of a fetch that is in
        // progress.
        cache.remove(key)
        println("🗑️ BaseRepository: Invalidated cache for key '$key'")
    }

    /**
     * Invalidate all caches
     */
    suspend fun invalidateAllCache() {
        cache.clear()
        println("🧹 BaseRepository: Invalidated all cache")
    }

    /**
     * Clean expired cache entries
     */
    suspend fun cleanExpiredCache(): Int {
        // Returns the number of entries the cache reports as removed.
        val cleanedCount = cache.cleanExpired()
        println("🧹 BaseRepository: Cleaned $cleanedCount expired cache entries")
        return cleanedCount
    }

    /**
     * Get cache information
     */
    suspend fun getCacheInfo(): CacheInfo {
        return cache.getCacheInfo()
    }

    /**
     * Get cache statistics
     */
    suspend fun getCacheStats(): CacheStats {
        // Returns the current snapshot of the cache's stats flow; later changes do not show in the
        // returned value.
        return cache.cacheStats.value
    }

    /**
     * Whether a refresh should be forced: on user request or when the data is older than the maximum age
     */
    fun shouldForceRefresh(
        userRequested: Boolean = false,
        dataAge: Long = 0,
        maxAgeMinutes: Long = 30
    ): Boolean {
        // The comparison is strict: with maxAgeMinutes 30, a dataAge of 30 gives false and 31
        // gives true. dataAge must be in minutes to match.
        return userRequested || dataAge > maxAgeMinutes
    }

    /**
     * Generate cache key from the given parameters
     */
    fun generateCacheKey(vararg params: String): String {
        // Joins the parameters with underscores, so ("user", "42") gives user_42. Underscores
        // inside a parameter are not escaped.
        return params.joinToString("_")
    }

    /**
     * Get cache instance for direct access
     */
    fun getCache(): DataCache<T> = cache

    /**
     * Clear error state
     */
    open fun clearError() {
        // Open, so subclasses can extend it. Both fetch methods call it at their start, so an
        // override runs on every fetch.
        _error.value = null
    }

    private fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    private fun setError(error: String) {
        _error.value = error
    }

    private fun setOnline(online: Boolean) {
        _isOnline.value = online
    }
}
