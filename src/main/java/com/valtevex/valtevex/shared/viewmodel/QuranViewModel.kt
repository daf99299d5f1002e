/*
 * Holds the state of a Quran page viewer as StateFlows and updates it from coroutines on a
 * Default-dispatcher scope with a SupervisorJob, so one failed launch does not cancel the others.
 * loadQuranPage fetches page data from the repository and publishes it. It then reuses a locally
 * stored image path or downloads one through the image manager, and finally starts a background
 * preload of the pages that follow. preloadPages stores a batch of pages chosen by the caller
 * through the same image manager. Successful downloads, preloads, deletions and clears refresh the
 * storage size and count through updateStorageInfo, and failures are published as strings in error
 * instead of being thrown.
 */
package com.valtevex.valtevex.shared.viewmodel

import com.valtevex.valtevex.shared.image.QuranImageManager
import com.valtevex.valtevex.shared.model.QuranPage
import com.valtevex.valtevex.shared.repository.CloudinaryQuranRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for Quran functionality.
 * Manages Quran page loading, image storage, and preloading.
 */
class QuranViewModel(
    private val quranRepository: CloudinaryQuranRepository,
    private val imageManager: QuranImageManager,
) {
    // Coroutine scope for async operations
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // State flows for UI observation
    private val _currentPage = MutableStateFlow<QuranPage?>(null)
    /**
     * Only a successful loadQuranPage writes this, and nothing clears it, so a failed load leaves
     * the previous page visible.
     */
    val currentPage: StateFlow<QuranPage?> = _currentPage.asStateFlow()

    /**
     * A failed download does not reset this, so it can still hold the previous page's path while
     * currentPage already shows the new page.
     */
    private val _storedImagePath = MutableStateFlow<String?>(null)
    val storedImagePath: StateFlow<String?> = _storedImagePath.asStateFlow()

    /**
     * loadQuranPage and preloadPages share this flag, and each sets it to false in its finally
     * block. When the two overlap, the first one to finish clears it while the other is still
     * running.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * loadQuranPage and preloadPages reset this to null when they start, while the background
     * preload never writes it.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Size in bytes, copied from the image manager's storage stats.
     */
    private val _storageSize = MutableStateFlow(0L)
    val storageSize: StateFlow<Long> = _storageSize.asStateFlow()

    private val _storedPageCount = MutableStateFlow(0)
    val storedPageCount: StateFlow<Int> = _storedPageCount.asStateFlow()

    private val _downloadProgress = MutableStateFlow(0f)
    val downloadProgress: StateFlow<Float> = _downloadProgress.asStateFlow()

    private val _currentDownloadingPage = MutableStateFlow<Int?>(null)
    val currentDownloadingPage: StateFlow<Int?> = _currentDownloadingPage.asStateFlow()

    /**
     * Holds the pages a background preload is working on, not the pages it has finished. It is
     * emptied in a finally block, and a newer background preload overwrites it.
     */
    private val _preloadedPages = MutableStateFlow<Set<Int>>(emptySet())
    val preloadedPages: StateFlow<Set<Int>> = _preloadedPages.asStateFlow()

    private val _isPreloading = MutableStateFlow(false)
    val isPreloading: StateFlow<Boolean> = _isPreloading.asStateFlow()

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below viewModelScope
     * and the flows it writes.
     */
    init {
        // Initialize storage info on creation
        updateStorageInfo()
    }

    /**
     * MAX_PAGE caps the background preload and PRELOAD_RANGE sets how many following pages it
     * covers.
     */
    companion object {
        private const val MIN_PAGE = 1
        private const val MAX_PAGE = 604
        private const val PRELOAD_RANGE = 5
    }

    /**
     * Downloads and stores image for the current page
     */
    private suspend fun downloadAndStoreImage(pageNumber: Int) {
        // This runs inside loadQuranPage's coroutine, so that launch waits for the download and
        // isLoading stays true until it ends.
        try {
            println("📥 QuranViewModel: Downloading image for page $pageNumber...")

            // This uses the page last published to _currentPage when it matches pageNumber, and
            // otherwise fetches the data for pageNumber from the repository.
            val quranPage = _currentPage.value?.takeIf { it.pageNumber == pageNumber }
                ?: quranRepository.getQuranPage(pageNumber).getOrNull()
            // The repository fallback gives null on failure through getOrNull, which ends up here.
            if (quranPage == null) {
                _error.value = "Page data not loaded"
                println("❌ QuranViewModel: Page data not loaded")
                return
            }

            // Only the plain URL is used here, whereas both preload paths prefer
            // cloudinaryOptimizedUrl.
            val imageUrl = quranPage.cloudinaryUrl

            if (imageUrl.isEmpty()) {
                _error.value = "No image URL available"
                println("❌ QuranViewModel: No image URL available")
                return
            }

            println("🌐 QuranViewModel: Using image URL: $imageUrl")

            // The result carries the local file path on success or the failure cause.
            val result = imageManager.getImagePath(pageNumber, imageUrl)

            if (result.isSuccess) {
                val localPath = result.getOrThrow()
                // storedImagePath is published only after the image is stored, so observers never
                // get a path that is still being written by this call.
                _storedImagePath.value = localPath
                println("✅ QuranViewModel: Image stored at $localPath")

                // Update storage info
                updateStorageInfo()
            } else {
                // A failure without a message is reported as "Unknown error".
                val errorMsg = result.exceptionOrNull()?.message ?: "Unknown error"
                _error.value = "Failed to store image: $errorMsg"
                println("❌ QuranViewModel: Failed to store image - $errorMsg")
            }
        } catch (e: Exception) {
            _error.value = "Error storing image: ${e.message}"
            println("❌ QuranViewModel: Exception - ${e.message}")
        }
    }

    /**
     * Preloads surrounding pages in background
     */
    private fun preloadSurroundingPages(currentPage: Int) {
        // This runs in its own coroutine, so loadQuranPage finishes and clears isLoading without
        // waiting for the preload.
        viewModelScope.launch {
            // Preload only the following pages
            val startPage = currentPage + 1
            // Worked example: current page 600 gives 601..minOf(604, 605), which is 601..604, and
            // current page 604 gives startPage 605.
            val endPage = minOf(MAX_PAGE, currentPage + PRELOAD_RANGE)

            // Past the last page the range is empty, and first() and last() in the log line below
            // would throw, so the coroutine returns first.
            if (startPage > MAX_PAGE) return@launch

            val pagesToPreload = (startPage..endPage).toList()

            println("🔮 QuranViewModel: Starting background preload of pages ${pagesToPreload.first()}-${pagesToPreload.last()}")

            // Mark pages as preloaded for UI indicator
            _preloadedPages.value = pagesToPreload.toSet()
            _isPreloading.value = true

            try {
                // Get URLs for preloading
                val pagesResult = quranRepository.getAllQuranPages()
                // When the page list cannot be fetched, nothing is logged or reported, and only
                // the finally block runs.
                if (pagesResult.isSuccess) {
                    val pages = pagesResult.getOrThrow()
                    val preloadData = pages
                        .filter { it.pageNumber in pagesToPreload }
                        .associate { it.pageNumber to (it.cloudinaryOptimizedUrl ?: it.cloudinaryUrl) }

                    // Preload images
                    val result = imageManager.preloadPages(pagesToPreload) { pageNumber ->
                        preloadData[pageNumber] ?: ""
                    }

                    // Failures are only logged, so a background preload never overwrites the error
                    // the UI shows for the page being read.
                    if (result.isSuccess) {
                        println("✅ QuranViewModel: Background preload complete")
                        updateStorageInfo()
                    } else {
                        println("⚠️ QuranViewModel: Background preload had some failures")
                    }
                }
            } catch (e: Exception) {
                println("⚠️ QuranViewModel: Background preload error - ${e.message}")
            } finally {
                // Clear preloaded pages indicator
                _preloadedPages.value = emptySet()
                _isPreloading.value = false
            }
        }
    }

    /**
     * Updates storage information
     */
    private fun updateStorageInfo() {
        // This is fire-and-forget, so callers continue before the stats arrive, and the numbers
        // reflect storage at the moment the coroutine runs.
        viewModelScope.launch {
            val stats = imageManager.getStorageStats()
            _storageSize.value = stats.totalSizeBytes
            _storedPageCount.value = stats.imageCount
            println("📊 QuranViewModel: Storage - ${stats.imageCount} pages, ${stats.totalSizeFormatted}")
        }
    }

    /**
     * Clears all persistent storage
     */
    fun clearAllStorage() {
        // The path is cleared after deletion so the UI stops pointing at a removed file.
        viewModelScope.launch {
            imageManager.deleteAllImages()
            _storedImagePath.value = null
            updateStorageInfo()
            println("🗑️  QuranViewModel: Cleared all persistent storage")
        }
    }

    /**
     * Clears any error messages
     */
    fun clearError() {
        // loadQuranPage and preloadPages also reset error when they start.
        _error.value = null
    }

    /**
     * Deletes a specific page's stored image
     */
    fun deleteImage(pageNumber: Int) {
        // deleteImage suspends before the flows are updated, so the path and stats change only
        // after the file is removed.
        viewModelScope.launch {
            imageManager.deleteImage(pageNumber)
            // If this was the current page, clear the path
            if (currentPage.value?.pageNumber == pageNumber) {
                _storedImagePath.value = null
            }
            updateStorageInfo()
            println("🗑️  QuranViewModel: Deleted image for page $pageNumber")
        }
    }

    /**
     * Gets stored image path for a specific page (non-suspend version for UI).
     * Only logs the path asynchronously and always returns null.
     */
    @Deprecated("Use getStoredImagePathAsync instead", ReplaceWith("getStoredImagePathAsync(pageNumber)"))
    fun getStoredImagePath(pageNumber: Int): String? {
        // The lookup runs in a launched coroutine, and the method returns before it completes.
        viewModelScope.launch {
            val path = imageManager.getStoredImagePath(pageNumber)
            if (path != null) {
                println("📸 QuranViewModel: Found stored image for page $pageNumber at $path")
            }
        }
        return null
    }

    /**
     * Gets stored image path for a specific page (suspend version)
     */
    suspend fun getStoredImagePathAsync(pageNumber: Int): String? {
        // Callers in a coroutine get the real path, or null when the page has no stored image.
        return imageManager.getStoredImagePath(pageNumber)
    }

    /**
     * Checks if a specific page is already stored.
     * Only logs the result asynchronously and always returns false.
     */
    fun isPageStored(pageNumber: Int): Boolean {
        // The actual check happens later in the launched coroutine and only reaches the log.
        viewModelScope.launch {
            val isStored = imageManager.isImageStored(pageNumber)
            println("📊 QuranViewModel: Page $pageNumber stored: $isStored")
        }
        return false
    }

    /**
     * Loads a specific Quran page with its image
     */
    fun loadQuranPage(pageNumber: Int) {
        // Each call launches its own coroutine, so rapid calls run concurrently and the last one
        // to finish decides currentPage and storedImagePath.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                println("📖 QuranViewModel: Loading page $pageNumber...")

                // First, get the page data
                val result = quranRepository.getQuranPage(pageNumber)

                if (result.isSuccess) {
                    // This must be published before downloadAndStoreImage runs, so that it reuses
                    // this page instead of fetching it again.
                    _currentPage.value = result.getOrThrow()
                    println("✅ QuranViewModel: Loaded page $pageNumber data")

                    // Check if image is already stored locally
                    val existingPath = imageManager.getStoredImagePath(pageNumber)
                    // Whichever branch runs, the background preload starts only after it ends and
                    // only when the page data loaded.
                    if (existingPath != null) {
                        println("📸 QuranViewModel: Image already stored at $existingPath, skipping download")
                        _storedImagePath.value = existingPath
                    } else {
                        // Image not stored, download it
                        downloadAndStoreImage(pageNumber)
                    }

                    // Preload surrounding pages in background
                    preloadSurroundingPages(pageNumber)
                } else {
                    val errorMsg = result.exceptionOrNull()?.message ?: "Unknown error"
                    // On failure, currentPage and storedImagePath keep their old values.
                    _error.value = errorMsg
                    println("❌ QuranViewModel: Failed to load page - $errorMsg")
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "Unknown error"
                println("❌ QuranViewModel: Exception - ${e.message}")
            } finally {
                // Runs even after an exception, so the loading flag never stays stuck at true.
                _isLoading.value = false
            }
        }
    }

    /**
     * Preloads a specific range of pages
     */
    fun preloadPages(pageNumbers: List<Int>) {
        // Unlike the background preload, this reports failures through error and isLoading.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                // The input list is used as given, with no bounds check against MAX_PAGE and no
                // removal of duplicates.
                println("📥 QuranViewModel: Preloading ${pageNumbers.size} pages...")

                // Get page data first
                val pagesResult = quranRepository.getAllQuranPages()
                // Every page is fetched and then filtered, so the cost does not depend on how many
                // pages are requested.
                if (pagesResult.isSuccess) {
                    val pages = pagesResult.getOrThrow()

                    // Build URL map
                    val imageUrlMap = pages
                        .filter { it.pageNumber in pageNumbers }
                        .associate { page ->
                            page.pageNumber to (page.cloudinaryOptimizedUrl ?: page.cloudinaryUrl)
                        }

                    // Preload images
                    val preloadResult = imageManager.preloadPages(pageNumbers) { pageNumber ->
                        imageUrlMap[pageNumber] ?: ""
                    }

                    // Storage stats refresh only on full success.
                    if (preloadResult.isSuccess) {
                        println("✅ QuranViewModel: Preload complete")
                        updateStorageInfo()
                    } else {
                        // A failed preload leaves the previous storage stats in place.
                        val errorMsg = preloadResult.exceptionOrNull()?.message ?: "Unknown error"
                        _error.value = errorMsg
                        println("❌ QuranViewModel: Preload failed - $errorMsg")
                    }
                } else {
                    // When the page list cannot be fetched, no images are requested at all.
                    val errorMsg = pagesResult.exceptionOrNull()?.message ?: "Unknown error"
                    _error.value = errorMsg
                    println("❌ QuranViewModel: Failed to get pages - $errorMsg")
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "Unknown error"
                println("❌ QuranViewModel: Exception - ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }
}
