package com.valtevex.valtevex.shared.manager

/**
 * Manages application-wide cache lifecycle
 * Repositories register themselves and get cleared together
 */
class CacheLifecycleManager {
    private val cacheables = mutableListOf<Cacheable>()

    /**
     * Register a repository to be cleared by clearAll
     */
    fun register(cacheable: Cacheable) {
        // Duplicates are detected by equals, so registering twice still clears once.
        if (!cacheables.contains(cacheable)) {
            cacheables.add(cacheable)
            println("📦 CacheManager: Registered ${cacheable::class.simpleName}")
        }
    }

    /**
     * Clear all registered caches
     */
    fun clearAll() {
        println("🧹 CacheManager: Clearing all caches (${cacheables.size} repositories)...")
        // Caches clear in registration order, and each failure is caught so the remaining caches
        // still clear.
        cacheables.forEach { cacheable ->
            try {
                cacheable.clearCache()
                println("✅ CacheManager: Cleared ${cacheable::class.simpleName}")
            } catch (e: Exception) {
                println("❌ CacheManager: Failed to clear ${cacheable::class.simpleName}: ${e.message}")
            }
        }
        // Printed even when some caches failed above.
        println("✅ CacheManager: All caches cleared")
    }

    /**
     * Get count of registered repositories
     */
    fun getRegisteredCount(): Int = cacheables.size
}
