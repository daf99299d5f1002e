/*
 * Immutable cache counters whose hit and miss rates divide by hits plus misses, returning 0.0 when
 * both are zero.
 */
package com.valtevex.valtevex.shared.data.cache

data class CacheStats(
    val totalEntries: Int = 0,
    val hits: Int = 0,
    val misses: Int = 0,
    val expired: Int = 0
) {
    val hitRate: Double
        get() = if (hits + misses > 0) hits.toDouble() / (hits + misses) else 0.0

    val missRate: Double
        get() = if (hits + misses > 0) misses.toDouble() / (hits + misses) else 0.0
}
