package com.valtevex.valtevex.shared.image

import com.valtevex.valtevex.shared.model.StudentPhoto

/**
 * Local Image Manager - Manages locally stored student photos
 */
interface LocalImageManager {

    /**
     * Gets the raw image data for display
     *
     * @param photo StudentPhoto to get image data for
     * @return Result with image data as ByteArray or error
     */
    suspend fun getImageData(photo: StudentPhoto): Result<ByteArray?>

    /**
     * Clears all stored images
     *
     * @return Result indicating success or failure
     */
    suspend fun clearAllImages(): Result<Unit>

    /**
     * Deletes images for a specific activity
     *
     * @param activityType Type of activity
     * @param activityId ID of the activity
     * @return Result indicating success or failure
     */
    suspend fun deleteImagesForActivity(activityType: String, activityId: String): Result<Unit>

    /**
     * Gets storage information for stored images
     *
     * @return Storage information
     */
    suspend fun getStorageStats(): StorageStats

    /**
     * Checks if an image is already downloaded
     *
     * @param photoId ID of the photo to check
     * @return True if image is already downloaded
     */
    suspend fun isImageDownloaded(photoId: String): Boolean

    /**
     * Deletes a specific image
     *
     * @param photoId ID of the photo to delete
     * @return Result indicating success or failure
     */
    suspend fun deleteImage(photoId: String): Result<Unit>
}
