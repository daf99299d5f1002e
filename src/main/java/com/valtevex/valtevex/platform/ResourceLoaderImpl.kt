/*
 * Reads a bundled Compose resource by a relative path and returns its bytes decoded as text.
 */
package com.valtevex.valtevex.platform

import com.valtevex.valtevex.shared.repository.ResourceLoader
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

class ResourceLoaderImpl : ResourceLoader {
    @OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
    override suspend fun loadResourceAsString(resourcePath: String): String {
        // The caller's path is appended under a fixed generated-resources folder, so
        // "files/a.json" becomes that folder followed by "/files/a.json".
        val path = "composeResources/lordevel.composeapp.generated.resources/$resourcePath"
        try {
            val byteArray = readResourceBytes(path)
            // decodeToString reads the bytes as UTF-8.
            return byteArray.decodeToString()
        } catch (e: Exception) {
            // Any failure is rethrown as a plain Exception holding the caller's relative path and
            // the original message text.
            throw Exception("Failed to load resource at path: $resourcePath - ${e.message}")
        }
    }
}
