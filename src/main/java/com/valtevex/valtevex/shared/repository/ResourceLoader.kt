/*
 * Suspending contract that returns the text of a resource found by its path.
 */
package com.valtevex.valtevex.shared.repository

interface ResourceLoader {
    suspend fun loadResourceAsString(resourcePath: String): String
}
