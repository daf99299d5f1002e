/*
 * Keeps a local cache of student photos, with each image's bytes held in LocalImageStorage and its
 * path, size, time and activity kept in a database row keyed by photo id. getImageData reads from
 * the cache first and, on a miss, downloads from a Supabase storage bucket, saves the file, then
 * writes the row. The delete and clear methods remove files before rows, so a failure part-way
 * leaves rows behind rather than rows without their files being reported as deleted. All work runs
 * on Dispatchers.IO, and all methods except getStorageStats and isImageDownloaded catch exceptions
 * and return them as Result.failure.
 */
package com.valtevex.valtevex.shared.image

import com.valtevex.valtevex.db.ValtevexDatabase
import com.valtevex.valtevex.db.LocalImageQueries
import com.valtevex.valtevex.db.shared.ValtevexDatabaseImpl
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.storage.LocalImageStorage
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.storage.storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalImageManagerImpl(
    private val database: ValtevexDatabase,
    private val storage: LocalImageStorage,
    private val supabaseClient: SupabaseClient
) : LocalImageManager {

    /**
     * Every download reads from this one bucket, so a photo's storagePath is taken as a path
     * inside "student-photos".
     */
    private val bucket = supabaseClient.storage.from("student-photos")
    /**
     * Casts to the concrete database type to reach the local image queries; any other
     * ValtevexDatabase implementation throws at construction.
     */
    private val queries: LocalImageQueries = (database as ValtevexDatabaseImpl).localImageQueries

    /**
     * Cache-first lookup: a row whose file loads returns at once; a missing row, or a row whose
     * file is gone, falls through to the download path.
     */
    override suspend fun getImageData(photo: StudentPhoto): Result<ByteArray> =
        withContext(Dispatchers.IO) {
            try {
                // Check local database
                val localData = queries.selectByPhotoId(photo.photoId).executeAsOneOrNull()

                if (localData != null) {
                    // Load from local file system
                    val imageData = storage.loadImage(localData.local_path)
                    if (imageData != null) {
                        println("✅ LocalImageManager: Loaded from local storage")
                        return@withContext Result.success(imageData)
                    } else {
                        // File missing, remove from DB and re-download
                        println("⚠️ LocalImageManager: Local file missing, re-downloading")
                        // The stale row is dropped before re-downloading, so if the download then
                        // fails no row points at a missing file.
                        queries.deleteByPhotoId(photo.photoId)
                    }
                }

                // Download from Supabase
                println("🌐 LocalImageManager: Downloading from Supabase")
                val imageData = bucket.downloadPublic(photo.storagePath)

                // Save to file system
                val activityType = if (photo.memorizationId != null) "memorizations" else "sessions"
                val activityId = photo.memorizationId ?: photo.sessionId ?: "unknown"
                // getOrThrow turns a failed save into an exception caught below, so no row is
                // written for a file that was not stored.
                val localPath = storage.saveImage(photo.photoId, imageData, activityType, activityId).getOrThrow()

                // Save metadata to database
                queries.insertOrReplace(
                    photo.photoId,
                    photo.storagePath,
                    localPath,
                    imageData.size.toLong(),
                    System.currentTimeMillis(),
                    activityType,
                    activityId
                )

                println("✅ LocalImageManager: Downloaded and saved to local storage")
                Result.success(imageData)
            } catch (e: Exception) {
                println("❌ LocalImageManager: Failed to get image - ${e.message}")
                Result.failure(e)
            }
        }

    /**
     * Deleting an id with no row is a no-op that still succeeds.
     */
    override suspend fun deleteImage(photoId: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                // Get local path
                val localData = queries.selectByPhotoId(photoId).executeAsOneOrNull()

                if (localData != null) {
                    // Delete file
                    storage.deleteImage(localData.local_path)

                    // Remove from database
                    queries.deleteByPhotoId(photoId)

                    println("✅ LocalImageManager: Deleted image $photoId")
                }
                Result.success(Unit)
            } catch (e: Exception) {
                println("❌ LocalImageManager: Failed to delete image - ${e.message}")
                Result.failure(e)
            }
        }

    /**
     * Files are deleted one by one before the rows; if a file deletion throws, the loop stops and
     * every row for the activity is kept.
     */
    override suspend fun deleteImagesForActivity(
        activityType: String,
        activityId: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Get all images for this activity
            val images = queries.selectByActivity(activityType, activityId).executeAsList()

            println("🗑️ LocalImageManager: Deleting ${images.size} images for $activityType:$activityId")

            // Delete all files
            images.forEach { image ->
                storage.deleteImage(image.local_path)
            }

            // Remove from database
            queries.deleteByActivity(activityType, activityId)

            println("✅ LocalImageManager: Deleted all images for activity")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ LocalImageManager: Failed to delete images - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun clearAllImages(): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                // Get all images
                val images = queries.selectAll().executeAsList()

                println("🗑️ LocalImageManager: Clearing ${images.size} images")

                // Delete all files
                images.forEach { image ->
                    storage.deleteImage(image.local_path)
                }

                // Clear database (delete all by activity)
                queries.deleteByActivity("memorizations", "%")
                queries.deleteByActivity("sessions", "%")

                println("✅ LocalImageManager: All images cleared")
                Result.success(Unit)
            } catch (e: Exception) {
                println("❌ LocalImageManager: Failed to clear images - ${e.message}")
                Result.failure(e)
            }
        }

    /**
     * Unlike the other methods, this has no try block, so query errors reach the caller as
     * exceptions.
     */
    override suspend fun getStorageStats(): StorageStats =
        withContext(Dispatchers.IO) {
            // A null result, as with no rows, counts as 0.
            val totalSize = queries.getTotalSize().executeAsOneOrNull()?.SUM ?: 0L
            // The count follows the same rule, with a null count reported as 0.
            val count = queries.getImageCount().executeAsOne()?.toInt() ?: 0
            StorageStats(totalSize, count)
        }

    /**
     * Needs both the row and its file; a row whose file is gone gives false here but is left in
     * place, and only getImageData removes it.
     */
    override suspend fun isImageDownloaded(photoId: String): Boolean =
        withContext(Dispatchers.IO) {
            val localData = queries.selectByPhotoId(photoId).executeAsOneOrNull()
            localData != null && storage.exists(localData.local_path)
        }
}
