/*
 * Downloads page images on demand into one app-private directory and serves them from disk
 * afterwards, naming each file quran_page_N.jpg after its page number. getImagePath does the main
 * work: it checks for the file, takes a per-page mutex from a shared map under mutexLock, checks
 * again, fetches with an HTTP GET, and writes a .tmp file that it renames into place. A per-page
 * count in downloadUsers lets the finally block drop the mutex once no caller still uses it.
 * preloadPages runs a list of pages through getImagePath in order and reports progress through the
 * two public fields, while the other methods only query or delete files in the same directory.
 */
package com.valtevex.valtevex.shared.image

import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class QuranImageManagerAndroid : QuranImageManager {
    /**
     * Only preloadPages sets this: it holds the page being processed, then null once the loop
     * ends.
     */
    override var currentDownloadingPage: Int? = null
    /**
     * Fraction from 0 to 1, written by preloadPages before each page is fetched.
     */
    override var downloadProgress: Float = 0f
    private val httpClient = HttpClient()
    /**
     * Maps a page number to the mutex that serializes its download; it is read and changed only
     * while mutexLock is held.
     */
    private val downloadMutexes = mutableMapOf<Int, Mutex>()
    /**
     * Number of callers now registered for each page, so the page's mutex stays in the map while
     * any of them still waits for it or holds it.
     */
    private val downloadUsers = mutableMapOf<Int, Int>()
    /**
     * Guards both maps above and is held only briefly, never across a download.
     */
    private val mutexLock = Mutex()

    /**
     * Created on first access, which is when the directory is made if missing; later accesses
     * reuse the same File.
     */
    private val storageDir: File by lazy {
        val dir = File("/data/data/com.valtevex.valtevex/files/quran_images/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        dir
    }

    /**
     * Every exception raised inside, including HTTP and file errors, is caught and returned as
     * Result.failure instead of being thrown.
     */
    override suspend fun getImagePath(pageNumber: Int, imageUrl: String): Result<String> = withContext(Dispatchers.Default) {
        // Tells the finally block whether this call raised the count, so a call that returns
        // before registering never lowers another caller's count.
        var mutexRegistered = false
        try {
            val filename = "quran_page_$pageNumber.jpg"
            val file = File(storageDir, filename)

            // Return immediately if file already exists
            if (file.exists()) {
                println("✅ QuranImageManager: Image already stored at ${file.absolutePath}")
                return@withContext Result.success(file.absolutePath)
            }

            // Get or create mutex for this page
            val mutex = mutexLock.withLock {
                // Example: two callers for page 5 leave the count at 2; the first to finish lowers
                // it to 1, and the second removes both map entries.
                downloadUsers[pageNumber] = (downloadUsers[pageNumber] ?: 0) + 1
                mutexRegistered = true
                downloadMutexes.getOrPut(pageNumber) { Mutex() }
            }

            // Use mutex to ensure only one download happens per page
            mutex.withLock {
                // Double-check after acquiring lock (might have been downloaded while waiting)
                if (file.exists()) {
                    println("✅ QuranImageManager: Image already stored at ${file.absolutePath}")
                    return@withContext Result.success(file.absolutePath)
                }

                println("📥 QuranImageManager: Downloading page $pageNumber from $imageUrl")

                val response = httpClient.request(imageUrl) {
                    method = HttpMethod.Get
                }
                // Any status outside 2xx becomes an IOException that the catch below turns into a
                // failure, before any bytes are written.
                if (!response.status.isSuccess()) {
                    throw IOException("HTTP ${response.status.value} for page $pageNumber")
                }

                val bytes = response.readBytes()

                // Save to file
                val tempFile = File(storageDir, "$filename.tmp")
                tempFile.writeBytes(bytes)
                if (!tempFile.renameTo(file)) {
                    tempFile.delete()
                    throw IOException("Could not move page $pageNumber into place")
                }

                println("💾 QuranImageManager: Saved page $pageNumber to ${file.absolutePath}")
                Result.success(file.absolutePath)
            }
        } catch (e: Exception) {
            println("❌ QuranImageManager: Failed to get image path for page $pageNumber - ${e.message}")
            Result.failure(e)
        } finally {
            // Clean up the per-page mutex
            mutexLock.withLock {
                // Runs on every exit, including the early return and exceptions; the entry is
                // removed once the last caller for the page leaves, so the map does not keep one
                // entry per page ever requested.
                if (mutexRegistered) {
                    // A missing entry counts as 1, so this caller is treated as the last user.
                    val remaining = (downloadUsers[pageNumber] ?: 1) - 1
                    if (remaining <= 0) {
                        downloadUsers.remove(pageNumber)
                        downloadMutexes.remove(pageNumber)
                    } else {
                        downloadUsers[pageNumber] = remaining
                    }
                }
            }
        }
    }

    /**
     * Only checks that the file exists; its content is not read.
     */
    override suspend fun isImageStored(pageNumber: Int): Boolean = withContext(Dispatchers.Default) {
        try {
            val filename = "quran_page_$pageNumber.jpg"
            File(storageDir, filename).exists()
        } catch (e: Exception) {
            println("❌ QuranImageManager: Failed to check if image stored - ${e.message}")
            false
        }
    }

    override suspend fun getStoredImagePath(pageNumber: Int): String? = withContext(Dispatchers.Default) {
        try {
            val filename = "quran_page_$pageNumber.jpg"
            val file = File(storageDir, filename)
            if (file.exists()) file.absolutePath else null
        } catch (e: Exception) {
            println("❌ QuranImageManager: Failed to get stored image path - ${e.message}")
            null
        }
    }

    override suspend fun getStorageStats(): QuranStorageStats = withContext(Dispatchers.Default) {
        try {
            // listFiles gives null when the directory cannot be listed, which is treated the same
            // as an empty directory.
            val files = storageDir.listFiles() ?: emptyArray()
            val totalSize = files.sumOf { it.length() }
            // Example: quran_page_12.jpg yields 12, while quran_page_12.jpg.tmp keeps its
            // ".jpg.tmp" ending and is dropped.
            val storedPages = files.mapNotNull { file ->
                file.name.removePrefix("quran_page_").removeSuffix(".jpg").toIntOrNull()
            }
            // The size and file count cover every file in the directory, including any .tmp files,
            // not just the pages parsed above.
            QuranStorageStats(totalSize, files.size, storedPages)
        } catch (e: Exception) {
            println("❌ QuranImageManager: Failed to get storage stats - ${e.message}")
            QuranStorageStats(0, 0)
        }
    }

    override suspend fun deleteAllImages(): Result<Unit> = withContext(Dispatchers.Default) {
        try {
            println("🗑️ QuranImageManager: Deleting all images...")
            // Only regular files are deleted; subdirectories are left in place.
            storageDir.listFiles()?.forEach { file ->
                if (file.isFile) {
                    file.delete()
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ QuranImageManager: Failed to delete all images - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun deleteImage(pageNumber: Int): Result<Unit> = withContext(Dispatchers.Default) {
        try {
            println("🗑️ QuranImageManager: Deleting image for page $pageNumber...")
            val filename = "quran_page_$pageNumber.jpg"
            val file = File(storageDir, filename)
            // Deleting a page that was never stored still returns success.
            if (file.exists()) {
                file.delete()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ QuranImageManager: Failed to delete image - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun preloadPages(
        pageNumbers: List<Int>,
        imageUrlProvider: (Int) -> String
    ): Result<List<String>> = withContext(Dispatchers.Default) {
        try {
            println("📥 QuranImageManager: Preloading ${pageNumbers.size} pages...")
            val paths = mutableListOf<String>()
            val totalPages = pageNumbers.size

            // Pages are fetched one after another, each waiting for its own download to finish.
            pageNumbers.forEachIndexed { index, pageNumber ->
                currentDownloadingPage = pageNumber
                // Example: with 4 pages, the first pass sets 0.25 before page one is fetched.
                downloadProgress = (index + 1).toFloat() / totalPages

                val imageUrl = imageUrlProvider(pageNumber)
                val result = getImagePath(pageNumber, imageUrl)
                // Failed pages are skipped, so the returned list can be shorter than the input and
                // does not say which pages failed.
                if (result.isSuccess) {
                    paths.add(result.getOrThrow())
                }
            }

            currentDownloadingPage = null
            downloadProgress = 1f

            println("✅ QuranImageManager: Preload completed - ${paths.size} pages")
            Result.success(paths)
        } catch (e: Exception) {
            println("❌ QuranImageManager: Preload failed - ${e.message}")
            Result.failure(e)
        }
    }
}
