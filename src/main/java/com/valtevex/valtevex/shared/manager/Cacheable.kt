package com.valtevex.valtevex.shared.manager

/**
 * Interface for repositories that can be cleared from cache
 */
interface Cacheable {
    /**
     * May throw an Exception; clearAll logs it and moves on.
     */
    fun clearCache()
}
