package com.valtevex.valtevex.shared.util

import com.valtevex.valtevex.shared.config.SupabaseConfig
import com.valtevex.valtevex.shared.repository.ResourceLoader
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Helper untuk generate Cloudinary URLs dari Quran page images.
 *
 * Menggunakan mapping JSON untuk menentukan public_id tiap halaman.
 */
object QuranImageHelper {

    private val json = Json { ignoreUnknownKeys = true }
    private var imageMapping: Map<String, String>? = null

    /**
     * Load image mapping dari JSON resources.
     * Returns Map<PageNumber, PublicId>
     */
    suspend fun loadImageMapping(resourceLoader: ResourceLoader?): Map<String, String> {
        // A cached mapping is returned before the loader is checked, so once a load has succeeded,
        // later calls with a null loader still get that mapping.
        imageMapping?.let { return it }

        if (resourceLoader == null) {
            println("⚠️  QuranImageHelper: ResourceLoader not available")
            return emptyMap()
        }

        println("🌐 QuranImageHelper: Loading image mapping from JSON...")

        return try {
            val jsonString = resourceLoader.loadResourceAsString("files/quran_image_mapping.json")
            val jsonObject = json.parseToJsonElement(jsonString).jsonObject
            // Keys stay strings and are looked up with pageNumber.toString(), e.g. {"1": "abc"}
            // maps page 1 to "abc". A value that is an object or array makes jsonPrimitive throw,
            // and the catch then turns the whole load into an empty map.
            val mapping = jsonObject.entries.associate { (key, value) ->
                key to value.jsonPrimitive.content
            }

            // Only a successful parse is cached. The empty map returned for a null loader or a
            // failed load is not stored, so the next call tries to load again.
            imageMapping = mapping
            println("✅ QuranImageHelper: Loaded ${mapping.size} image mappings")
            mapping
        } catch (e: Exception) {
            println("❌ QuranImageHelper: Failed to load mapping - ${e.message}")
            emptyMap()
        }
    }

    /**
     * Get public_id untuk page number tertentu.
     */
    fun getPublicId(pageNumber: Int, mapping: Map<String, String>): String {
        return mapping[pageNumber.toString()]?.also {
            println("📸 QuranImageHelper: Page $pageNumber -> Public ID: $it")
        } ?: run {
            println("⚠️  QuranImageHelper: Page $pageNumber not found in mapping, using fallback")
            // A page missing from the mapping uses its own number as the public ID, so page 7
            // becomes "7".
            pageNumber.toString()
        }
    }

    /**
     * Generate Cloudinary URL untuk page number tertentu.
     *
     * @param pageNumber Nomor halaman Quran (1-604)
     * @param mapping Image mapping dari loadImageMapping()
     * @param optimized Apply optimization (default true)
     * @return Cloudinary URL
     */
    fun generateUrl(
        pageNumber: Int,
        mapping: Map<String, String>,
        optimized: Boolean = true
    ): String {
        val publicId = getPublicId(pageNumber, mapping)

        val url = if (optimized) {
            // Optimized: 500px width, auto format, auto quality
            "${SupabaseConfig.cloudinaryBaseUrl}/YOUR_CLOUD_NAME/image/upload/c_scale,w_500,q_auto,f_auto/$publicId"
        } else {
            // Original size
            "${SupabaseConfig.cloudinaryBaseUrl}/YOUR_CLOUD_NAME/image/upload/$publicId"
        }

        println("🌐 QuranImageHelper: Generated URL for page $pageNumber: $url")
        return url
    }

    /**
     * Generate URLs untuk multiple pages sekaligus.
     */
    fun generateUrls(
        pageNumbers: List<Int>,
        mapping: Map<String, String>,
        optimized: Boolean = true
    ): Map<Int, String> {
        // Repeated page numbers collapse into a single key.
        return pageNumbers.associateWith { generateUrl(it, mapping, optimized) }
    }

    /**
     * Get semua page numbers (1-604).
     */
    fun getAllPageNumbers(): List<Int> = (1..604).toList()

    /**
     * Check if page number valid (1-604)
     */
    fun isValidPageNumber(pageNumber: Int): Boolean = pageNumber in 1..604

    /**
     * Clear cached mapping
     */
    fun clearCache() {
        // The next loadImageMapping call reads and parses the JSON again.
        imageMapping = null
        println("🗑️  QuranImageHelper: Cache cleared")
    }
}
