package com.valtevex.valtevex.shared.image

/**
 * QuranImageManager - Platform-specific image storage and retrieval for Quran pages
 */
interface QuranImageManager {
    
    /**
     * Get stored image path for a page
     * @param pageNumber Page number
     * @return File path or null if not stored
     */
    suspend fun getStoredImagePath(pageNumber: Int): String?
    
    /**
     * Check if image is stored locally
     * @param pageNumber Page number
     * @return True if image is stored
     */
    suspend fun isImageStored(pageNumber: Int): Boolean
    
    /**
     * Get storage statistics
     * @return QuranStorageStats with total size, image count
     */
    suspend fun getStorageStats(): QuranStorageStats
    
    /**
     * Delete a specific image
     * @param pageNumber Page number
     * @return Success or failure
     */
    suspend fun deleteImage(pageNumber: Int): Result<Unit>
    
    /**
     * Delete all Quran images
     * @return Success or failure
     */
    suspend fun deleteAllImages(): Result<Unit>
    
    /**
     * Get image path for a page
     * @param pageNumber Page number
     * @param imageUrl URL of the page image
     * @return Result with image path
     */
    suspend fun getImagePath(pageNumber: Int, imageUrl: String): Result<String>
    
    /**
     * Preload multiple pages
     * @param pageNumbers List of page numbers to preload
     * @param imageUrlProvider Function to get URL for each page
     * @return Result with list of image paths
     */
    suspend fun preloadPages(
        pageNumbers: List<Int>,
        imageUrlProvider: (Int) -> String
    ): Result<List<String>>
    
    /**
     * Get current download progress (for batch operations)
     * @return Current download progress
     */
    val downloadProgress: Float
    
    /**
     * Get current downloading page number
     * @return Page number being downloaded or null
     */
    val currentDownloadingPage: Int?
}
