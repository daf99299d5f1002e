package com.valtevex.valtevex.shared.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Local image storage backed by files under a base directory
 */
class LocalImageStorage(private val baseDirectory: String) {

    /**
     * Save photo to local storage
     * @return Absolute path of the stored file (e.g., "<baseDirectory>/memorizations/123_abc.jpg")
     */
    suspend fun saveImage(
        photoId: String,
        imageData: ByteArray,
        activityType: String,
        activityId: String
    ): Result<String> = withContext(Dispatchers.IO) {
        try {
            // Example: activityId "123", photoId "abc" gives "123_abc.jpg". Saving the same pair
            // under the same activityType overwrites the earlier file.
            val filename = "${activityId}_${photoId}.jpg"
            // activityType becomes a subdirectory name. getTotalSize counts only "memorizations"
            // and "sessions".
            val relativePath = "$activityType/$filename"
            val absolutePath = "$baseDirectory/$relativePath"

            // writeFile creates any missing parent directories, so the first save for a new
            // activityType works.
            writeFile(absolutePath, imageData)

            println("💾 Saved image: $absolutePath (${imageData.size} bytes)")

            Result.success(absolutePath)
        } catch (e: Exception) {
            println("❌ Failed to save image: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Load photo from local storage
     * @param localPath Absolute path (e.g., "/data/data/app/files/photos/memorizations/123_abc.jpg")
     */
    suspend fun loadImage(localPath: String): ByteArray? = withContext(Dispatchers.IO) {
        try {
            // A missing file and a read error both return null, so callers cannot tell them apart.
            if (!fileExists(localPath)) {
                println("⚠️ Image not found: $localPath")
                return@withContext null
            }

            val data = readFile(localPath)
            println("✅ Loaded image: $localPath (${data.size} bytes)")
            data
        } catch (e: Exception) {
            println("❌ Failed to load image: ${e.message}")
            null
        }
    }

    /**
     * Delete photo from local storage
     */
    suspend fun deleteImage(localPath: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Deleting a file that is already gone still succeeds, so repeated deletes are
            // harmless.
            if (fileExists(localPath)) {
                deleteFile(localPath)
                println("🗑️ Deleted image: $localPath")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ Failed to delete image: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Check if image exists in local storage
     */
    suspend fun exists(localPath: String): Boolean = withContext(Dispatchers.IO) {
        fileExists(localPath)
    }

    /**
     * Get absolute path by resolving relative path
     */
    fun getAbsolutePath(relativePath: String): String {
        return if (relativePath.startsWith("/")) {
            // Already absolute path
            relativePath
        } else {
            // Relative path, prepend base directory
            "$baseDirectory/$relativePath"
        }
    }

    /**
     * Get relative path from absolute path
     */
    fun getRelativePath(absolutePath: String): String {
        // Example: "<baseDirectory>/memorizations/1_a.jpg" becomes "memorizations/1_a.jpg".
        return if (absolutePath.startsWith(baseDirectory)) {
            absolutePath.removePrefix("$baseDirectory/")
        } else {
            // Try to extract relative path from full path
            val index = absolutePath.indexOf("/photos/")
            if (index != -1) {
                absolutePath.substring(index + "/photos/".length)
            } else {
                absolutePath
            }
        }
    }

    /**
     * Get total storage used by images (for diagnostics)
     */
    suspend fun getTotalSize(): Long = withContext(Dispatchers.IO) {
        // total is declared outside the try so that a partial sum survives an exception.
        var total = 0L
        try {
            val directories = listOf("memorizations", "sessions")
            for (dir in directories) {
                val path = "$baseDirectory/$dir"
                if (directoryExists(path)) {
                    total += getDirectorySize(path)
                }
            }
        } catch (e: Exception) {
            // Keeps whatever was summed before the failure
            println("❌ Failed to calculate storage size: ${e.message}")
        }
        total
    }
}
