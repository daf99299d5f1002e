/*
 * Lists the image resources under the "quranImages" prefix through Cloudinary's Admin API and
 * returns them as numbered Quran pages, each with a full URL and a scaled delivery URL, sorted by
 * page. fetchQuranImages follows next_cursor from one reply to the next, signs each request with a
 * Basic header built by the private Base64 encoder, and pulls public_id values from the raw reply
 * text with a regex. extractPageNumber decides which IDs are kept: only those whose page number is
 * in 1..604. getImageByPageNumber repeats the whole listing and then picks out one page. The URL
 * generators build transformation URLs and make no requests.
 */
package com.valtevex.valtevex.shared.provider

import com.valtevex.valtevex.shared.config.SupabaseConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CloudinaryImageProvider - Fetches Quran page images from Cloudinary dynamically
 * Fetches from 'quranImages/' folder in Cloudinary using Admin API
 */
class CloudinaryImageProvider(
    private val cloudName: String = "YOUR_CLOUD_NAME",
    private val apiKey: String = "YOUR_API_KEY",
    private val apiSecret: String = "YOUR_API_SECRET",
    private val httpClient: HttpClient = HttpClient()
) {

    /**
     * One kept page. fileName is the last path segment of publicId. optimizedUrl is url with a
     * scale to width 500 and automatic quality and format added.
     */
    data class CloudinaryImage(
        val pageNumber: Int,
        val publicId: String,
        val url: String,
        val optimizedUrl: String,
        val fileName: String
    )

    /**
     * Extract page number from filename (e.g., "1_a.png" → 1, "604_a.png" → 604)
     */
    fun extractPageNumber(fileName: String): Int? {
        return try {
            // Remove extension and everything after underscore
            // "1_a.jpg" → "1"
            // "604_b.png" → "604"
            val nameWithoutExt = fileName.substringBeforeLast(".")
            // If there is no underscore, the whole name is used, so "12.png" gives "12". If there
            // is no dot, substringBeforeLast keeps the full name.
            val pageNumberStr = nameWithoutExt.substringBefore("_")
            // A non-numeric prefix such as "cover_a" gives null. A prefix like "-3" parses to -3,
            // and the caller's range check drops it.
            pageNumberStr.toIntOrNull()
        } catch (e: Exception) {
            // A failure here is reported the same way as a non-numeric name: null, so the caller
            // skips the file.
            println("⚠️  CloudinaryImageProvider: Failed to extract page number from $fileName - ${e.message}")
            null
        }
    }

    /**
     * Fetch all Quran images from Cloudinary quranImages folder using Admin API
     */
    suspend fun fetchQuranImages(): Result<List<CloudinaryImage>> = withContext(Dispatchers.Default) {
        // Exceptions from the requests or the parsing are caught at the end and returned as
        // Result.failure instead of being thrown to the caller.
        try {
            println("🌐 CloudinaryImageProvider: Fetching Quran images from Cloudinary API (quranImages folder)...")

            // Use Admin API to list resources from quranImages folder
            val apiUrl = "${SupabaseConfig.cloudinaryApiUrl}/v1_1/$cloudName/resources"

            // Build URL with query parameters
            val queryParams = mapOf(
                "type" to "upload",
                "prefix" to "quranImages",
                "max_results" to "500",
                "resource_type" to "image"
            )

            // The values are joined without URL encoding. All of the fixed values above are plain
            // words or digits.
            val queryString = queryParams.entries.joinToString("&") { "${it.key}=${it.value}" }
            val fullUrl = "$apiUrl?$queryString"

            println("📡 CloudinaryImageProvider: API URL: $fullUrl")

            // Create Basic Auth header
            val authString = "$apiKey:$apiSecret"
            // Basic authentication expects "key:secret" encoded in Base64. The private encoder
            // below does this.
            val encodedAuth = authString.encodeBase64()

            // A reply lists at most max_results resources; while it names a next_cursor, the
            // following ones are asked for with it.
            val publicIds = mutableListOf<String>()
            // null means the first page is requested. The loop stops after a reply that has no
            // next_cursor.
            var nextCursor: String? = null
            do {
                val httpRequest = HttpRequestBuilder().apply {
                    // The cursor is added as an extra query parameter and URL-encoded so that it
                    // stays a single parameter value.
                    url(fullUrl + (nextCursor?.let { "&next_cursor=${it.encodeURLParameter()}" } ?: ""))
                    header("Authorization", "Basic $encodedAuth")
                    method = HttpMethod.Get
                }

                val response: HttpResponse = httpClient.request(httpRequest)
                val responseBody = response.bodyAsText()
                println("📊 CloudinaryImageProvider: API Response length: ${responseBody.length} bytes")

                // A body that contains the substring "error" anywhere ends the whole fetch as a
                // failure. Any IDs gathered from earlier pages are dropped.
                if (responseBody.contains("error")) {
                    println("❌ CloudinaryImageProvider: API returned error response")
                    return@withContext Result.failure(Exception("API error: $responseBody"))
                }

                // Parse JSON to extract public_id fields
                val publicIdRegex = """"public_id"\s*:\s*"([^"]+)"""".toRegex()
                // Every "public_id" value in the body text is added, and IDs build up across pages
                // in the order they were received.
                publicIds += publicIdRegex.findAll(responseBody).map { it.groupValues[1] }
                // Only the first match is taken. When there is no match the cursor becomes null,
                // and that ends the loop.
                nextCursor = """"next_cursor"\s*:\s*"([^"]+)"""".toRegex().find(responseBody)?.groupValues?.get(1)
            } while (nextCursor != null)

            // These counters are changed inside the mapNotNull lambda. They only cap the logging
            // at 10 found lines and 3 skipped lines.
            var validCount = 0
            var skippedCount = 0

            val images = publicIds.mapNotNull { publicId ->
                val fileName = publicId.substringAfterLast("/")
                // Example: "quranImages/604_a" gives fileName "604_a". It has no dot, so it stays
                // "604_a", then becomes "604", then 604.
                val pageNumber = extractPageNumber(fileName)

                // Only include valid Quran pages (1-604)
                if (pageNumber != null && pageNumber in 1..604) {
                    // Both URLs put cloudName and the full publicId, prefix included, after
                    // image/upload.
                    val url = "${SupabaseConfig.cloudinaryBaseUrl}/$cloudName/image/upload/$publicId"
                    val optimizedUrl = "${SupabaseConfig.cloudinaryBaseUrl}/$cloudName/image/upload/c_scale,w_500,q_auto,f_auto/$publicId"

                    validCount++
                    if (validCount <= 10) {
                        println("✅ Found page $pageNumber: $fileName (public_id: $publicId)")
                    }

                    // Two IDs for the same page, such as "1_a" and "1_b", are both kept.
                    CloudinaryImage(
                        pageNumber = pageNumber,
                        publicId = publicId,
                        url = url,
                        optimizedUrl = optimizedUrl,
                        fileName = fileName
                    )
                } else {
                    // Null numbers and numbers outside the range land here. For example, "0_a" and
                    // "605_a" are both skipped.
                    skippedCount++
                    if (skippedCount <= 3) {
                        println("⏭️  Skipped: $fileName (page: $pageNumber)")
                    }
                    null
                }
            }

            println("✅ CloudinaryImageProvider: Found $validCount valid images, skipped $skippedCount")

            // An empty result after filtering is returned as a failure, not as an empty list.
            if (images.isEmpty()) {
                println("⚠️  CloudinaryImageProvider: No valid Quran images found")
                return@withContext Result.failure(Exception("No Quran images found in quranImages folder"))
            }

            println("✅ CloudinaryImageProvider: Total fetched ${images.size} Quran images")
            // sortedBy is stable, so entries with the same page number keep the order in which
            // they were listed.
            Result.success(images.sortedBy { it.pageNumber })

        } catch (e: Exception) {
            println("❌ CloudinaryImageProvider: Failed to fetch images - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Extension function to encode string to Base64
     */
    private fun String.encodeBase64(): String {
        // The UTF-8 bytes are taken 3 at a time, and each group produces 4 output characters.
        return this.encodeToByteArray().let { byteArray ->
            val base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray()
            buildString {
                for (i in byteArray.indices step 3) {
                    val b1 = byteArray[i].toInt() and 0xFF
                    // A missing byte counts as 0 so the shifts below still work. Padding is
                    // decided separately from the real length.
                    val b2 = if (i + 1 < byteArray.size) byteArray[i + 1].toInt() and 0xFF else 0
                    val b3 = if (i + 2 < byteArray.size) byteArray[i + 2].toInt() and 0xFF else 0

                    // The first character holds the top 6 bits of b1. The second joins the low 2
                    // bits of b1 with the top 4 bits of b2.
                    append(base64Chars[(b1 shr 2) and 0x3F])
                    append(base64Chars[((b1 and 0x03) shl 4) or ((b2 shr 4) and 0x0F)])

                    // Example: 4 input bytes. At i=3 only one byte is left, so this check and the
                    // one below both fail. The output ends in "==" and is 8 characters long. With
                    // two bytes left, only one "=" is added.
                    if (i + 1 < byteArray.size) {
                        append(base64Chars[((b2 and 0x0F) shl 2) or ((b3 shr 6) and 0x03)])
                    } else {
                        append('=')
                    }

                    if (i + 2 < byteArray.size) {
                        append(base64Chars[b3 and 0x3F])
                    } else {
                        append('=')
                    }
                }
            }
        }
    }

    /**
     * Generate optimized Cloudinary URL on-the-fly
     * @param publicId The Cloudinary public ID
     * @param width Desired width for optimization
     * @param quality Quality setting (auto, 80, 60, etc.)
     * @param format Format (auto, webp, jpg, etc.)
     * @return Optimized Cloudinary URL
     */
    fun generateOptimizedUrl(
        publicId: String,
        width: Int = 500,
        quality: String = "auto",
        format: String = "auto"
    ): String {
        // The parameters are inserted without any check. Width 300, quality "80" and format "webp"
        // give ".../c_scale,w_300,q_80,f_webp/" plus publicId. The defaults produce the same URL
        // as optimizedUrl from fetchQuranImages.
        return "${SupabaseConfig.cloudinaryBaseUrl}/$cloudName/image/upload/" +
                "c_scale,w_$width,q_$quality,f_$format/$publicId"
    }

    /**
     * Generate thumbnail URL
     * @param publicId The Cloudinary public ID
     * @param width Thumbnail width (default 200px)
     * @return Thumbnail URL
     */
    fun generateThumbnailUrl(publicId: String, width: Int = 200): String {
        // The thumbnail uses the same transformation, only with a default width of 200.
        return generateOptimizedUrl(publicId, width = width, quality = "auto", format = "auto")
    }

    /**
     * Get single Quran page image by number
     */
    suspend fun getImageByPageNumber(pageNumber: Int): Result<CloudinaryImage> = withContext(Dispatchers.Default) {
        try {
            println("🌐 CloudinaryImageProvider: Fetching page $pageNumber...")

            // Each call repeats every listing request, cursor pages included, because nothing is
            // cached.
            val allImages = fetchQuranImages()
            return@withContext if (allImages.isSuccess) {
                val images = allImages.getOrThrow()
                // The list is sorted, so when a page has duplicates, the one listed first wins.
                val image = images.find { it.pageNumber == pageNumber }
                if (image != null) {
                    println("✅ CloudinaryImageProvider: Found page $pageNumber")
                    Result.success(image)
                } else {
                    Result.failure(Exception("Page $pageNumber not found"))
                }
            } else {
                // The listing's own exception is passed on. A generic exception is used only if
                // none is present.
                Result.failure(allImages.exceptionOrNull() ?: Exception("Unknown error"))
            }

        } catch (e: Exception) {
            // Exceptions here, such as a failure inside fetchQuranImages, are logged and returned
            // as a failure.
            println("❌ CloudinaryImageProvider: Failed to get page $pageNumber - ${e.message}")
            Result.failure(e)
        }
    }
}
