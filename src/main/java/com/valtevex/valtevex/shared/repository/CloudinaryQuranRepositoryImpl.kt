/*
 * Builds QuranPage records from per-page JSON files read through an optional ResourceLoader and
 * attaches Cloudinary image URLs resolved from a page-to-public-id mapping. Every read goes
 * through loadPage, which first loads the mapping once via loadImageMapping, then parses
 * files/quran/<n>.json and caches the finished page in memory by page number. A page that fails is
 * logged and becomes null, so list queries return only the pages that loaded, while getQuranPage
 * turns a missing page into a failure Result. Create and update always report failure, and
 * CancellationException is rethrown everywhere so coroutine cancellation is never wrapped in a
 * Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.config.SupabaseConfig
import com.valtevex.valtevex.shared.model.CreateQuranPageRequest
import com.valtevex.valtevex.shared.model.QuranPage
import com.valtevex.valtevex.shared.util.QuranImageHelper
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Implementation of CloudinaryQuranRepository that uses local JSON files
 * with images stored on Cloudinary CDN
 */
class CloudinaryQuranRepositoryImpl(
    private val resourceLoader: ResourceLoader? = null
) : CloudinaryQuranRepository {
    /**
     * Unknown keys are ignored so page files may carry fields beyond surahNumber, the only one
     * read here.
     */
    private val json = Json { ignoreUnknownKeys = true }
    
    // Cache for image mapping and pages
    private var imageMapping: Map<String, String>? = null
    /**
     * Holds only pages that were built successfully; a page that failed is not stored, so it is
     * tried again on the next request.
     */
    private val cachedPages = mutableMapOf<Int, QuranPage>()
    
    /**
     * Load image mapping from resources
     */
    private suspend fun loadImageMapping(): Map<String, String> {
        // A loaded mapping is reused. A failed load leaves the field null and returns an empty
        // map, so the next call retries while current pages fall back to their page number as
        // public id.
        if (imageMapping != null) return imageMapping!!
        
        return try {
            println("🌐 CloudinaryQuranRepository: Loading image mapping...")
            imageMapping = QuranImageHelper.loadImageMapping(resourceLoader)
            println("✅ CloudinaryQuranRepository: Loaded ${imageMapping!!.size} image mappings")
            imageMapping!!
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to load image mapping - ${e.message}")
            emptyMap()
        }
    }
    
    /**
     * Load a single page from JSON
     */
    private suspend fun loadPage(pageNum: Int): QuranPage? {
        // Check cache first
        if (cachedPages.containsKey(pageNum)) {
            // A cached page is returned without touching the mapping or the loader again.
            return cachedPages[pageNum]
        }
        
        return try {
            val mapping = loadImageMapping()
            
            // Checked after the mapping load. With no loader every page is null, so list queries
            // succeed with empty lists and getQuranPage fails.
            if (resourceLoader == null) return null
            
            val jsonContent = resourceLoader.loadResourceAsString("files/quran/$pageNum.json")
            val jsonElement = json.parseToJsonElement(jsonContent).jsonObject
            
            // The mapping is keyed by the page number as text; for example, page 5 with no "5"
            // entry gets the public id "5".
            val cloudinaryPublicId = mapping[pageNum.toString()] ?: pageNum.toString()
            val cloudinaryBaseUrl = "${SupabaseConfig.cloudinaryBaseUrl}/YOUR_CLOUD_NAME/image/upload/$cloudinaryPublicId"
            // Uses the same public id as the full URL, with a scale transformation to 500 pixels
            // wide and automatic quality and format.
            val thumbnailUrl = "${SupabaseConfig.cloudinaryBaseUrl}/YOUR_CLOUD_NAME/image/upload/c_scale,w_500,q_auto,f_auto/$cloudinaryPublicId"
            
            // A missing surahNumber defaults to 1. A non-numeric value throws, the catch below
            // logs it, and the page becomes null.
            val surahNumber = jsonElement["surahNumber"]?.jsonPrimitive?.content?.toInt() ?: 1
            
            val page = QuranPage(
                pageNumber = pageNum,
                surahNumber = surahNumber,
                cloudinaryPublicId = cloudinaryPublicId,
                cloudinaryUrl = cloudinaryBaseUrl,
                cloudinaryOptimizedUrl = thumbnailUrl
            )
            
            cachedPages[pageNum] = page
            page
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("⚠️ CloudinaryQuranRepository: Could not load page $pageNum - ${e.message}")
            null
        }
    }
    
    /**
     * Load multiple pages
     */
    private suspend fun loadPages(pageNumbers: List<Int>): List<QuranPage> {
        // Pages load one after another in the given order, and nulls from failed pages are
        // dropped, so the result can be shorter than the input.
        return pageNumbers.mapNotNull { loadPage(it) }
    }
    
    override suspend fun createQuranPage(request: CreateQuranPageRequest): Result<QuranPage> {
        return try {
            println("⚠️  CloudinaryQuranRepository: Create operation not supported (data from JSON)")
            // Returns a failure without reading or changing any page data.
            Result.failure(Exception("Create operation not supported - data is loaded from JSON file"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to create page - ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getAllQuranPages(): Result<List<QuranPage>> {
        return try {
            println("🌐 CloudinaryQuranRepository: Fetching all Quran pages")
            // Load all available pages (1-604)
            val pageNumbers = (1..604).toList()
            // The first call reads up to 604 files; later calls are served from cachedPages for
            // every page that succeeded.
            val pages = loadPages(pageNumbers)
            println("✅ CloudinaryQuranRepository: Loaded ${pages.size} total pages")
            Result.success(pages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to load all pages - ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getQuranPage(pageNumber: Int): Result<QuranPage> {
        return try {
            println("🌐 CloudinaryQuranRepository: Fetching page $pageNumber")
            // A null page is turned into an exception here, and the catch below turns it into a
            // failure Result.
            val page = loadPage(pageNumber)
                ?: throw Exception("Page $pageNumber not found")
            println("✅ CloudinaryQuranRepository: Loaded page $pageNumber")
            Result.success(page)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to load page $pageNumber - ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getQuranPagesByRange(startPage: Int, endPage: Int): Result<List<QuranPage>> {
        return try {
            println("🌐 CloudinaryQuranRepository: Fetching pages $startPage-$endPage")
            // If startPage is greater than endPage, the range is empty and the result is a success
            // with no pages.
            val pageNumbers = (startPage..endPage).toList()
            val pages = loadPages(pageNumbers)
            println("✅ CloudinaryQuranRepository: Loaded ${pages.size} pages")
            Result.success(pages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to load pages $startPage-$endPage - ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun getQuranPagesBySurah(surahNumber: Int): Result<List<QuranPage>> {
        return try {
            println("🌐 CloudinaryQuranRepository: Fetching pages for surah $surahNumber")
            // Load all pages and filter by surah
            val pageNumbers = (1..604).toList()
            // Each page belongs to the single surah in its own file, or to 1 by default, so a page
            // is matched under one surah only.
            val pages = loadPages(pageNumbers)
                .filter { it.surahNumber == surahNumber }
                .sortedBy { it.pageNumber }
            println("✅ CloudinaryQuranRepository: Loaded ${pages.size} pages for surah $surahNumber")
            Result.success(pages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to load surah $surahNumber - ${e.message}")
            Result.failure(e)
        }
    }
    
    override suspend fun updateQuranPage(pageNumber: Int, request: CreateQuranPageRequest): Result<QuranPage> {
        return try {
            println("⚠️  CloudinaryQuranRepository: Update operation not supported (data from JSON)")
            // Like create, this always fails and leaves both caches as they are.
            Result.failure(Exception("Update operation not supported - data is loaded from JSON file"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ CloudinaryQuranRepository: Failed to update page $pageNumber - ${e.message}")
            Result.failure(e)
        }
    }
}
