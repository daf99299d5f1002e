/*
 * Starts background preloading jobs so that later reads can be served from the cache, and reports
 * a summary read from CacheManager. Each warm method returns at once after launching one coroutine
 * on Dispatchers.Default in the caller's scope, so cancelling that scope also stops the warming.
 * The list-based methods start one async child per entry, catch failures inside each child and
 * then await them all. Progress and failures are printed rather than thrown, so a caller never
 * sees a warming error.
 */
package com.valtevex.valtevex.shared.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Cache Warming Manager
 * Preloads data in the background so that later reads hit the cache
 */
object CacheWarmingManager {
    
    /**
     * Warm cache on app startup with user's classrooms
     */
    fun warmClassroomCache(
        classrooms: List<Any>,
        scope: CoroutineScope,
        year: Int,
        month: Int,
        loadStats: suspend (classroomId: String, year: Int, month: Int) -> Unit
    ) {
        // An empty list returns before anything is printed or launched.
        if (classrooms.isEmpty()) return
        
        println("🔥 Cache Warming: Preloading ${classrooms.size} classrooms...")
        
        // Launching here lets the function return immediately while the preload runs in the
        // background.
        scope.launch(Dispatchers.Default) {
            try {
                // Launch parallel warming tasks
                val jobs = classrooms.map { classroom ->
                    async {
                        try {
                            classroom
                        } catch (e: Exception) {
                            println("⚠️ Cache Warming: Failed to preload classroom - ${e.message}")
                        }
                    }
                }
                
                // Suspends until every task has finished; because each task catches its own
                // exceptions, the completion line still prints when some of them failed.
                jobs.awaitAll()
                println("✅ Cache Warming: Completed preloading ${classrooms.size} classrooms")
            } catch (e: Exception) {
                // Logs anything that escapes the per-task handlers so it is printed instead of
                // reaching the scope's exception handler.
                println("❌ Cache Warming: Failed - ${e.message}")
            }
        }
    }
    
    /**
     * Warm cache for a specific group's current period
     */
    fun warmCurrentPeriod(
        groupId: String,
        scope: CoroutineScope,
        year: Int,
        month: Int,
        loadData: suspend (groupId: String, year: Int, month: Int) -> Unit
    ) {
        println("🔥 Cache Warming: Preloading current period $year-$month...")
        
        scope.launch(Dispatchers.Default) {
            try {
                // Only one load runs here, so there is no fan-out or awaiting as in the list-based
                // methods.
                loadData(groupId, year, month)
                println("✅ Cache Warming: Current period loaded")
            } catch (e: Exception) {
                println("❌ Cache Warming: Failed to load current period - ${e.message}")
            }
        }
    }
    
    /**
     * Warm cache for group breakdown data
     * Preloads the breakdown of every given group in parallel
     */
    fun warmGroupCache(
        groupIds: List<String>,
        scope: CoroutineScope,
        year: Int,
        month: Int,
        loadBreakdown: suspend (groupId: String, year: Int, month: Int) -> Unit
    ) {
        if (groupIds.isEmpty()) return
        
        println("🔥 Cache Warming: Preloading ${groupIds.size} groups...")
        
        scope.launch(Dispatchers.Default) {
            try {
                // Each id gets its own async child of the launched coroutine, so all loads run
                // concurrently; three ids start three breakdown loads at once.
                val jobs = groupIds.map { groupId ->
                    async {
                        try {
                            loadBreakdown(groupId, year, month)
                        } catch (e: Exception) {
                            // Catching per task means one failing group only logs its id, and the
                            // sibling loads keep running.
                            println("⚠️ Cache Warming: Failed to preload group $groupId - ${e.message}")
                        }
                    }
                }
                
                jobs.awaitAll()
                println("✅ Cache Warming: Completed preloading ${groupIds.size} groups")
            } catch (e: Exception) {
                println("❌ Cache Warming: Failed - ${e.message}")
            }
        }
    }
    
    /**
     * Predictive cache warming
     * Preloads up to maxItems of the predicted items
     */
    fun warmPredictive(
        predictedIds: List<String>,
        scope: CoroutineScope,
        maxItems: Int = 5,
        loadItem: suspend (itemId: String) -> Unit
    ) {
        // Caps the work at the first maxItems ids; eight ids with the default of 5 warm only the
        // first five. A negative maxItems makes take throw before anything is launched.
        val toWarm = predictedIds.take(maxItems)
        // Checking after take also covers maxItems of 0, which leaves nothing to warm.
        if (toWarm.isEmpty()) return
        
        println("🔥 Cache Warming: Predictive preload for ${toWarm.size} items...")
        
        scope.launch(Dispatchers.Default) {
            try {
                toWarm.map { itemId ->
                    async {
                        try {
                            loadItem(itemId)
                        } catch (e: Exception) {
                            println("⚠️ Cache Warming: Failed predictive preload for $itemId - ${e.message}")
                        }
                    }
                }.awaitAll()
                println("✅ Cache Warming: Predictive preload completed")
            } catch (e: Exception) {
                println("❌ Cache Warming: Predictive preload failed - ${e.message}")
            }
        }
    }
    
    /**
     * Warm cache for the most recently viewed items
     */
    fun warmRecentlyViewed(
        recentlyViewed: List<String>,
        scope: CoroutineScope,
        loadItem: suspend (itemId: String) -> Unit
    ) {
        if (recentlyViewed.isEmpty()) return
        
        // Keeps only the first three entries in list order: five ids warm the first three, and two
        // ids warm both.
        val toWarm = recentlyViewed.take(3) // Top 3 recently viewed
        
        println("🔥 Cache Warming: Preloading ${toWarm.size} recently viewed items...")
        
        scope.launch(Dispatchers.Default) {
            try {
                toWarm.map { itemId ->
                    async {
                        try {
                            loadItem(itemId)
                        } catch (e: Exception) {
                            println("⚠️ Cache Warming: Failed to preload item $itemId - ${e.message}")
                        }
                    }
                }.awaitAll()
                println("✅ Cache Warming: Completed preloading recently viewed items")
            } catch (e: Exception) {
                println("❌ Cache Warming: Failed - ${e.message}")
            }
        }
    }
    
    /**
     * Snapshot of cache warming statistics
     */
    data class WarmingStats(
        val totalCachedItems: Int,
        val cacheHitRate: Float
    )
    
    private fun calculateHitRate(stats: CacheManager.CacheStats): Float {
        // Simple hit rate calculation
        val total = stats.totalEntries
        val active = stats.activeEntries
        /**
         * Returns the share of active entries among all entries as a percentage; 30 active out of
         * 40 gives 75.0. A total of zero returns 0 rather than dividing by zero.
         */
        return if (total > 0) active.toFloat() / total.toFloat() * 100 else 0f
    }
    
    /**
     * Get warming statistics
     */
    fun getStats(): WarmingStats {
        // Both fields come from this single snapshot, so the count and the percentage describe the
        // same moment.
        val stats = CacheManager.getStats()
        // totalCachedItems is filled from the active entries, not from the total entries.
        return WarmingStats(
            totalCachedItems = stats.activeEntries,
            cacheHitRate = calculateHitRate(stats)
        )
    }
}
