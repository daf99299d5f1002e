package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.CreateMemorizationRequest
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.UploadPhotoRequest
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * ViewModel for the Submission Form Screen.
 * Handles all business logic without Android dependencies.
 *
 * Uses accordion-based UI state and includes cart functionality
 * for multi-entry submissions.
 */
class SubmissionFormViewModel(
    private val quranRepository: QuranRepository,
    private val memorizationRepository: MemorizationRepository,
    private val photoRepository: StudentPhotoRepository, // Photo uploads
    private val userPreferences: UserPreferences,
    private var student: Student
) {
    /**
     * With a SupervisorJob, a failing child such as the preferences collector does not cancel the
     * other coroutines here.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // UI State - Accordion-based approach with cart
    private val _uiState = MutableStateFlow(SubmissionFormUiState(
        student = student,
        selectedCategory = SubmissionType.ZIYADAH,
        selectedEntry = SubmissionEntry.PAGE,
        cartItems = emptyList(),
        cartPreview = null
    ))
    val uiState: StateFlow<SubmissionFormUiState> = _uiState.asStateFlow()

    init {
        // Initialize with student data
        _uiState.value = _uiState.value.copy(student = student)
        // Load user preferences after initialization
        loadUserPreferences()
        // Load the Quran page the form starts on
        viewModelScope.launch {
            loadQuranPage(_uiState.value.currentPageNumber)
        }
    }

    /**
     * Clear all annotations
     */
    fun clearAllAnnotations() {
        println("🗑️ SubmissionFormViewModel: Clearing all annotations")
        // This wipes annotations for every page, including pages that were not part of the save
        // that called it.
        _uiState.value = _uiState.value.copy(
            annotations = emptyMap()
        )
    }

    /**
     * Load all content for a specific page - memory only (separated)
     */
    private fun loadQuranPage(pageNumber: Int) {
        viewModelScope.launch {
            // On failure quranPage keeps its previous value.
            quranRepository.getQuranPage(pageNumber).onSuccess { page ->
                _uiState.value = _uiState.value.copy(quranPage = page)
            }
        }
    }

    /**
     * Load user preferences and initialize cart-related fields
     */
    private fun loadUserPreferences() {
        viewModelScope.launch {
            // collect suspends for the life of the flow. Every emission overwrites book and
            // isCartEnabled, and an exception from the flow ends the updates.
            try {
                // Load book preference
                userPreferences.selectedBook.collect { book ->
                    _uiState.value = _uiState.value.copy(
                        book = book,
                        // Initialize isCartEnabled from user preferences
                        isCartEnabled = book.contains("ayat", ignoreCase = true)
                    )
                }
            } catch (e: Exception) {
                println("⚠️ Failed to load user preferences: ${e.message}")
            }
        }
    }

    /**
     * Handle page input change
     */
    fun updatePageNumber(pageNumber: Int) {
        val (juz, halaman) = QuranHelper.getJuzAndPageOrder(pageNumber)

        // The numbers are written before the page loads, so they show even if the load fails.
        _uiState.value = _uiState.value.copy(
            currentJuz = juz,
            currentPageOrder = halaman,
            currentPageNumber = pageNumber
        )

        // Auto-load Quran page data
        loadQuranPage(pageNumber)
    }

    /**
     * Handle entry type change
     */
    fun updateSelectedEntry(entry: SubmissionEntry) {
        // Switching entry wipes all three selection lists. The sync below then refills only the
        // new entry's list from the cart, and the cart itself is untouched.
        _uiState.value = _uiState.value.copy(
            selectedEntry = entry,
            pageSelections = emptyList(),
            juzSelections = emptyList(),
            ayatSelections = emptyList()
        )

        // Sync with existing cart items
        syncSelectionsFromCart()

        // Ayat and page entries show the current Quran page
        if (entry == SubmissionEntry.AYAT || entry == SubmissionEntry.PAGE) {
            viewModelScope.launch {
                loadQuranPage(_uiState.value.currentPageNumber)
            }
        }
    }

    /**
     * Clear error and success messages
     */
    fun clearSuccessMessage() {
        _uiState.value = _uiState.value.copy(errorMessage = null, successMessage = null)
    }

    /**
     * Toggle submission editor visibility
     */
    fun showSubmissionEditor() {
        // The sync runs on both opening and closing.
        _uiState.value = _uiState.value.copy(
            showSubmissionEditor = !_uiState.value.showSubmissionEditor
        )

        // When opening editors, sync current cart items to show in selections
        syncSelectionsFromCart()
    }

    /**
     * Sync selections from cart items for the current category and entry type
     * This allows users to see and modify their existing cart items
     */
    private fun syncSelectionsFromCart() {
        val currentState = _uiState.value
        // Each selection list is replaced wholesale by what the cart holds, so a selection not in
        // the cart is dropped.
        val categoryCartItems = currentState.cartItems.filter {
            it.category == currentState.selectedCategory &&
                    it.entryType == currentState.selectedEntry
        }

        when (currentState.selectedEntry) {
            SubmissionEntry.PAGE -> {
                // mapNotNull drops items whose data is not the subtype matching the entry.
                val pageSelections = categoryCartItems.mapNotNull { cartItem ->
                    (cartItem.data as? CartItemData.Page)?.let { pageData ->
                        PageSelection(
                            pageData.juzNumber,
                            pageData.pageOrder,
                            pageData.pageNumber,
                            pageData.memorizingScore,
                            pageData.recitingScore
                        )
                    }
                }
                _uiState.value = _uiState.value.copy(pageSelections = pageSelections)
                println("🔄 Synced ${pageSelections.size} pages from cart for ${currentState.selectedCategory}")
            }

            SubmissionEntry.JUZ -> {
                val juzSelections = categoryCartItems.mapNotNull { cartItem ->
                    (cartItem.data as? CartItemData.Juz)?.let { juzData ->
                        JuzSelection(
                            juzData.juzNumber,
                            "Juz ${juzData.juzNumber}",
                            juzData.memorizingScore,
                            juzData.recitingScore
                        )
                    }
                }
                _uiState.value = _uiState.value.copy(juzSelections = juzSelections)
                println("🔄 Synced ${juzSelections.size} juz from cart for ${currentState.selectedCategory}")
            }

            SubmissionEntry.AYAT -> {
                val ayatSelections = categoryCartItems.mapNotNull { cartItem ->
                    (cartItem.data as? CartItemData.Ayat)?.let { ayatData ->
                        AyatSelection(
                            surahName = ayatData.surahName,
                            ayatText = ayatData.ayatText,
                            surah = ayatData.surah,
                            ayahNumberInQuran = ayatData.ayahNumberInQuran,
                            ayahNumberInSurah = ayatData.ayahNumberInSurah,
                            page = 0
                        )
                    }
                }
                _uiState.value = _uiState.value.copy(ayatSelections = ayatSelections)
                println("🔄 Synced ${ayatSelections.size} ayat from cart for ${currentState.selectedCategory}")
            }
        }
    }

    /**
     * Add current selections from editor to cart
     */
    fun addAyatToCart(
        selection: AyatSelection,
        category: SubmissionType,
        memorizingScore: AssessmentScore,
        recitingScore: AssessmentScore,
        scoreTemplate: Int
    ) {
        // Get current page and juz from cache
        val currentPageOrder = _uiState.value.currentPageOrder
        // Juz and page order are taken from the form's current page at add time, not from the
        // selection itself.
        val currentJuzNumber = _uiState.value.currentJuz

        // Check if cart item already exists for this selection
        val existingItem = _uiState.value.cartItems.any { item ->
            item.category == category &&
                    item.entryType == SubmissionEntry.AYAT &&
                    (item.data as? CartItemData.Ayat)?.let { ayatData ->
                        ayatData.ayahNumberInQuran == selection.ayahNumberInQuran
                    } == true
        }

        if (existingItem) {
            println("⚠️ Duplicate ayat ignored: Ayat ${selection.ayahNumberInSurah} (${selection.surahName}) (${category.name}) already in cart")
            return // Already in cart for the same category
        }

        // Ayat items carry zero scores and zero earnedPoints, so they add nothing to the cart
        // preview totals. The grades live in the Ayat data, and pageNumber here holds
        // scoreTemplate.
        val cartItem = CartItem(
            category = category,
            entryType = SubmissionEntry.AYAT,
            expressionLabel = "Ayat ${selection.ayahNumberInSurah} (${selection.surahName})",
            memorizingScore = 0.0f,
            recitingScore = 0.0f,
            earnedPoints = 0.0f,
            data = CartItemData.Ayat(
                ayahNumberInQuran = selection.ayahNumberInQuran,
                ayahNumberInSurah = selection.ayahNumberInSurah,
                surah = selection.surah,
                surahName = selection.surahName,
                ayatText = selection.ayatText,
                recitingScore = recitingScore,
                memorizingScore = memorizingScore,
                pageNumber = scoreTemplate,
                juzNumber = currentJuzNumber,
                pageOrder = currentPageOrder
            )
        )

        val newCartItems = _uiState.value.cartItems + cartItem
        _uiState.value = _uiState.value.copy(
            cartItems = newCartItems,
            cartPreview = calculateCartPreview(newCartItems)
        )

        println("🛒 Added to cart: ${cartItem.expressionLabel} (${category.name}) - page=$scoreTemplate, juz=$currentJuzNumber, pageOrder=$currentPageOrder")
    }

    /**
     * Remove item from cart and sync with current selections
     * Always removes by ID, then syncs selections if needed
     */
    fun removeFromCart(itemId: String) {
        // The item is looked up before filtering so its data is still available for the selection
        // sync. The filter removes every item with that id.
        val itemToRemove = _uiState.value.cartItems.find { it.id == itemId }
        val newCartItems = _uiState.value.cartItems.filter { it.id != itemId }

        _uiState.value = _uiState.value.copy(
            cartItems = newCartItems,
            // Only calculate preview if cart is not empty
            cartPreview = if (newCartItems.isNotEmpty()) {
                calculateCartPreview(newCartItems)
            } else {
                null
            }
        )

        // Sync selections if we removed an item that belongs to current selection
        itemToRemove?.let { removedItem ->
            removeFromSelections(removedItem)
        }
    }

    /**
     * Remove cart item from selections (PageSelection/JuzSelection/AyatSelection)
     * This ensures the UI checkbox state gets updated when items are removed from cart
     */
    private fun removeFromSelections(cartItem: CartItem) {
        // Only remove from selections if the cart item matches current selection context
        val currentCategory = _uiState.value.selectedCategory
        // Only the current category is touched. The entry type is matched against the item, not
        // against selectedEntry.
        if (cartItem.category != currentCategory) return

        when (cartItem.entryType) {
            SubmissionEntry.PAGE -> {
                (cartItem.data as? CartItemData.Page)?.let { pageData ->
                    val currentPageSelections = _uiState.value.pageSelections
                    val updatedSelections = currentPageSelections.filter {
                        // Removal matches on pageNumber, so every selection with that page goes.
                        it.pageNumber != pageData.pageNumber
                    }

                    // State is written only when something was actually removed.
                    if (updatedSelections.size != currentPageSelections.size) {
                        _uiState.value = _uiState.value.copy(pageSelections = updatedSelections)
                        println("🔄 Removed page ${pageData.pageNumber} from selections (removed from cart)")
                    }
                }
            }
            SubmissionEntry.JUZ -> {
                (cartItem.data as? CartItemData.Juz)?.let { juzData ->
                    val currentJuzSelections = _uiState.value.juzSelections
                    val updatedSelections = currentJuzSelections.filter {
                        it.juzNumber != juzData.juzNumber
                    }

                    if (updatedSelections.size != currentJuzSelections.size) {
                        _uiState.value = _uiState.value.copy(juzSelections = updatedSelections)
                        println("🔄 Removed Juz ${juzData.juzNumber} from selections (removed from cart)")
                    }
                }
            }
            SubmissionEntry.AYAT -> {
                (cartItem.data as? CartItemData.Ayat)?.let { ayatData ->
                    val currentAyatSelections = _uiState.value.ayatSelections
                    val updatedSelections = currentAyatSelections.filter {
                        it.ayahNumberInQuran != ayatData.ayahNumberInQuran
                    }

                    if (updatedSelections.size != currentAyatSelections.size) {
                        _uiState.value = _uiState.value.copy(ayatSelections = updatedSelections)
                        println("🔄 Removed Ayat ${ayatData.ayahNumberInSurah} (${ayatData.surahName}) from selections (removed from cart)")
                    }
                }
            }
        }
    }

    /**
     * Remove cart item by ayat reference (when unchecking ayat)
     */
    fun removeCartItemByAyat(ayatNumber: Int, category: SubmissionType) {
        // ayatNumber is compared with ayahNumberInQuran, not with the in-surah number. Only the
        // first match is removed, which is enough since duplicates are refused on add.
        val cartItem = _uiState.value.cartItems.find { item ->
            item.category == category &&
                    item.entryType == SubmissionEntry.AYAT &&
                    (item.data as? CartItemData.Ayat)?.ayahNumberInQuran == ayatNumber
        }
        cartItem?.let { removeFromCart(it.id) }
    }

    /**
     * Split ayat cart items into complete pages and individual ayat selections.
     * A page counts as complete when all its ayahs or its last ayah are selected.
     */
    private fun analyzeCartAyatItems(
        cartItems: List<CartItem>,
        quranPage: QuranPageModel?
    ): Pair<List<PageSelection>, List<AyatSelection>> {
        // Items are grouped by CartItemData.Ayat.pageNumber, which addAyatToCart fills from
        // scoreTemplate. The group keyed 0 is skipped, so items with a zero pageNumber or non-Ayat
        // data land in neither result list. Only the page matching the loaded quranPage has known
        // ayahs. For every other page both checks below are false, so its items all come back as
        // partial ayat.
        println("🔍 analyzeCartAyatItems called with ${cartItems.size} ayat items")
        if (cartItems.isEmpty()) {
            return Pair(emptyList(), emptyList())
        }

        val completePages = mutableListOf<PageSelection>()
        val partialAyats = mutableListOf<AyatSelection>()

        val itemsByPage = cartItems
            .filter { it.entryType == SubmissionEntry.AYAT }
            .groupBy { (it.data as? CartItemData.Ayat)?.pageNumber ?: 0 }

        println("🔍 Grouped into ${itemsByPage.size} pages: ${itemsByPage.keys}")
        cartItems.forEach { item ->
            val ayatData = item.data as? CartItemData.Ayat
            println("🔍 CartItem: ayat=${ayatData?.ayahNumberInQuran}, page=${ayatData?.pageNumber}, surah=${ayatData?.surahName}")
        }

        for ((pageNumber, pageItems) in itemsByPage) {
            if (pageNumber == 0) continue
            val firstAyat = pageItems.firstOrNull()?.data as? CartItemData.Ayat ?: continue
            val juzNumber = firstAyat.juzNumber
            val pageOrder = firstAyat.pageOrder

            // If the loaded page holds ayahs 10 to 15, a cart holding only 15 counts as a complete
            // page, because the last ayah is selected. So does a cart holding all of 10 to 15. A
            // cart holding 12 and 13 stays partial.
            val pageAyahs = if (quranPage != null && pageNumber == quranPage.data.number) {
                quranPage.data.ayahs
            } else {
                emptyList()
            }
            val lastAyah = pageAyahs.maxByOrNull { it.number }
            val isLastAyahSelected = lastAyah != null && pageAyahs.isNotEmpty() &&
                    pageItems.any { (it.data as? CartItemData.Ayat)?.ayahNumberInQuran == lastAyah.number }

            val pageAyahNumbers = pageAyahs.map { it.number }.toSet()
            val selectedAyahNumbers = pageItems.map {
                (it.data as? CartItemData.Ayat)?.ayahNumberInQuran ?: 0
            }.toSet()
            val allAyahsSelected = pageAyahNumbers.isNotEmpty() && pageAyahNumbers == selectedAyahNumbers

            println("🔍 Page $pageNumber analysis:")
            println("   - Ayat items: ${pageItems.size}")
            println("   - Last ayah in page: ${lastAyah?.number}")
            println("   - Is last ayah selected: $isLastAyahSelected")
            println("   - All ayahs selected: $allAyahsSelected")
            println("   - Total ayahs in page: ${pageAyahs.size}")

            if (!allAyahsSelected && !isLastAyahSelected) {
                val ayatSelections = pageItems.map { item ->
                    val ayatData = item.data as CartItemData.Ayat
                    AyatSelection(
                        surahName = ayatData.surahName,
                        ayatText = ayatData.ayatText,
                        surah = ayatData.surah,
                        ayahNumberInQuran = ayatData.ayahNumberInQuran,
                        ayahNumberInSurah = ayatData.ayahNumberInSurah,
                        page = pageNumber
                    )
                }
                partialAyats.addAll(ayatSelections)
                println("⚠️ Page $pageNumber is partial - saving ${ayatSelections.size} individual ayats")
                continue
            }

            // Each ayah's score maps through getScoreValue and the mean maps back to a grade. A
            // and B average 0.9, which gives B. A and D average 0.7, which gives C. A page whose
            // ayat all share one grade keeps that grade.
            val averageReciting = pageItems.map {
                getScoreValue((it.data as CartItemData.Ayat).recitingScore)
            }.average().toFloat()
            val averageMemorizing = pageItems.map {
                getScoreValue((it.data as CartItemData.Ayat).memorizingScore)
            }.average().toFloat()

            val recitingScore = when {
                averageReciting >= 1.0f -> AssessmentScore.A
                averageReciting >= 0.8f -> AssessmentScore.B
                averageReciting >= 0.6f -> AssessmentScore.C
                else -> AssessmentScore.D
            }
            val memorizingScore = when {
                averageMemorizing >= 1.0f -> AssessmentScore.A
                averageMemorizing >= 0.8f -> AssessmentScore.B
                averageMemorizing >= 0.6f -> AssessmentScore.C
                else -> AssessmentScore.D
            }

            completePages.add(PageSelection(juzNumber, pageOrder, pageNumber, memorizingScore, recitingScore))
            println("✅ Page $pageNumber marked as COMPLETE page (${pageItems.size} ayats)")
        }

        return Pair(completePages, partialAyats)
    }

    /**
     * Calculate the page after the given memorization.
     * Returns (juz, pageOrder, pageNumber); falls back to page 1 on error.
     */
    private fun calculateNextPage(lastMemorization: Memorization): Triple<Int, Int, Int> {
        // field is read as the juz and value as the page order, with 20 page orders per juz. Juz 3
        // order 20 becomes juz 4 order 1. Juz 30 order 20 stays at juz 30 order 20. Unparseable
        // values count as 1, so the result is then juz 1 order 2.
        return try {
            var juz = lastMemorization.field?.toIntOrNull() ?: 1
            val currentPageOrder = lastMemorization.value?.toIntOrNull() ?: 1

            var nextPageOrder = 1
            val candidatePageOrder = currentPageOrder + 1
            if (candidatePageOrder > 20) {
                // Move to the next juz, staying on the last page of juz 30
                juz++
                if (juz > 30) {
                    juz = 30
                    nextPageOrder = 20
                }
            } else {
                nextPageOrder = candidatePageOrder
            }

            val pageNumber = QuranHelper.getPageNumber(juz, nextPageOrder)
            // When the derived page passes 604, juz and page order are re-derived from page 604 so
            // the triple stays consistent. Any exception from QuranHelper falls back to page 1.
            val clampedPage = if (pageNumber <= 604) pageNumber else 604

            if (clampedPage != pageNumber) {
                val (clampedJuz, clampedPageOrder) = QuranHelper.getJuzAndPageOrder(clampedPage)
                Triple(clampedJuz, clampedPageOrder, clampedPage)
            } else {
                Triple(juz, nextPageOrder, clampedPage)
            }
        } catch (e: Exception) {
            println("⚠️ Error calculating next page, defaulting to page 1: ${e.message}")
            Triple(1, 1, 1)
        }
    }

    /**
     * Save a range of ayat as one memorization and attach the page's annotations
     */
    private suspend fun saveAyats(
        ayatSelections: List<AyatSelection>,
        memorizingScore: AssessmentScore,
        recitingScore: AssessmentScore,
        juzNumber: Int,
        pageOrder: Int,
        pageNumber: Int,
        category: SubmissionType
    ) {
        // First and last are picked by ayahNumberInQuran, so the list order does not matter. An
        // empty list yields "0" ayah numbers and blank surah names, e.g. "3 ayat (Al-Baqarah Ayat
        // 5 sampai Al-Baqarah Ayat 7)" for a three-ayah range.
        val lastAyat = ayatSelections.maxByOrNull { it.ayahNumberInQuran }
        val firstAyat = ayatSelections.minByOrNull { it.ayahNumberInQuran }

        val description = "${ayatSelections.size} ayat (${firstAyat?.surahName ?: ""} Ayat " +
                "${firstAyat?.ayahNumberInSurah ?: 0} sampai ${lastAyat?.surahName ?: ""} Ayat " +
                "${lastAyat?.ayahNumberInSurah ?: 0})"

        // The arguments are positional. The slots that savePages names juzNumber and pageOrder
        // carry the first and last in-surah ayah numbers here. selectionType comes from the
        // current state, not from a parameter.
        val request = CreateMemorizationRequest(
            generateMemorizationId(),
            student.studentId,
            category.name.lowercase(),
            _uiState.value.selectedEntry.name.lowercase(),
            (firstAyat?.ayahNumberInSurah ?: 0).toString(),
            (lastAyat?.ayahNumberInSurah ?: 0).toString(),
            recitingScore.value,
            memorizingScore.value,
            description
        )

        val result = memorizationRepository.createMemorization(request)

        // An annotation save failure is only logged, and the memorization still counts as saved.
        result.onSuccess { memorization ->
            println("✅ Ayat memorization saved: ${ayatSelections.size} ayat - ${memorization.memorizationId}")

            println("🔍 Checking annotations for page $pageNumber")
            val pageAnnotations = getAnnotationsForPage(pageNumber)
            println("🔍 Found ${pageAnnotations.size} annotations for page $pageNumber")
            if (pageAnnotations.isNotEmpty()) {
                println("📝 Saving ${pageAnnotations.size} annotations for page $pageNumber (memorization: ${memorization.memorizationId})")

                // Update annotations with the correct memorizationId
                val annotationsToSave = pageAnnotations.map { annotation ->
                    annotation.copy(memorizationId = memorization.memorizationId)
                }

                val annotationsResult = memorizationRepository.saveAnnotationsForMemorization(
                    memorization.memorizationId,
                    annotationsToSave
                )

                annotationsResult.fold(
                    onSuccess = {
                        println("✅ Annotations saved for page $pageNumber")
                    },
                    onFailure = { annotationException ->
                        println("⚠️ Failed to save annotations for page $pageNumber: ${annotationException.message}")
                    }
                )
            }
        }

        // This throws only after onSuccess has run, so annotations are saved before any failure
        // surfaces. On failure it throws and the annotations stay uncleared.
        result.getOrThrow()

        // Clear all annotations after successful save
        clearAllAnnotations()
        println("🗑️ Cleared all annotations after successful save")
    }

    /**
     * Save a single juz with the given scores
     */
    private suspend fun saveSingleJuz(
        juzSelection: JuzSelection,
        category: SubmissionType,
        memorizingScore: AssessmentScore,
        recitingScore: AssessmentScore
    ) {
        // The scores are copied into the selection because saveJuz reads each selection's own
        // scores, not its last two parameters.
        saveJuz(
            listOf(juzSelection.copy(recitingScore = recitingScore, memorizingScore = memorizingScore)),
            category,
            recitingScore,
            memorizingScore
        )
    }

    /**
     * Save a single page with the given scores
     */
    private suspend fun saveSinglePage(
        pageSelection: PageSelection,
        category: SubmissionType,
        memorizingScore: AssessmentScore,
        recitingScore: AssessmentScore
    ) {
        // The scores are copied into the selection because savePages builds requests from each
        // selection's scores.
        savePages(
            listOf(pageSelection.copy(recitingScore = recitingScore, memorizingScore = memorizingScore)),
            category,
            SubmissionEntry.PAGE,
            recitingScore,
            memorizingScore
        )
    }

    /**
     * Upload the captured photo for a memorization, if there is one
     */
    private suspend fun uploadPhoto(memorizationId: String): Result<Unit> {
        // With no captured photo this succeeds without touching state.
        val capturedPhoto = _uiState.value.capturedPhoto ?: return Result.success(Unit)

        println("📤 Uploading photo for memorization: $memorizationId")
        _uiState.value = _uiState.value.copy(isUploadingPhoto = true)

        val request = UploadPhotoRequest(
            student.studentId,
            memorizationId,
            null,
            imageData = capturedPhoto.imageData,
            fileName = capturedPhoto.fileName
        )

        val result = photoRepository.uploadPhoto(request)

        // The photo is cleared only on success, so a failed upload keeps it for another try.
        // isUploadingPhoto is reset on both branches.
        result.onSuccess {
            println("✅ Photo uploaded successfully")
            _uiState.value = _uiState.value.copy(
                capturedPhoto = null,
                isUploadingPhoto = false,
                photoUploadError = null
            )
        }
        result.onFailure { e ->
            println("❌ Photo upload failed: ${e.message}")
            _uiState.value = _uiState.value.copy(
                isUploadingPhoto = false,
                photoUploadError = e.message
            )
        }

        // The Memorization payload is dropped, and only success or failure is returned.
        return result.map { }
    }

    /**
     * Save juz memorizations in batch
     */
    suspend fun saveJuz(
        juzSelections: List<JuzSelection>,
        category: SubmissionType,
        expression: AssessmentScore,
        memory: AssessmentScore
    ) {
        // Define juz start pages
        val juzStartPages = listOf(
            1, 22, 42, 62, 82, 102, 122, 142, 162, 182,
            202, 222, 242, 262, 282, 302, 322, 342, 362, 382,
            402, 422, 442, 462, 482, 502, 522, 542, 562, 582
        )

        val requests = juzSelections.map { juz ->
            // Generate unique memorizationId for each request
            val memorizationId = generateMemorizationId()

            CreateMemorizationRequest(
                memorizationId = memorizationId, // Automatically generated
                studentId = student.studentId,
                submissionType = category.name.lowercase(),
                selectionType = SubmissionEntry.JUZ.name.lowercase(),
                juzNumber = juz.juzNumber.toString(),
                pageOrder = "", // Empty for Juz
                recitingScore = juz.recitingScore.value,
                memorizingScore = juz.memorizingScore.value
                // Annotations saved separately, not in request
            )
        }

        // Process each request individually to capture memorizationIds
        val memorizationResults = mutableListOf<Result<Memorization>>()
        // Requests run one at a time. The method throws only when no request succeeded, and a
        // partial success returns normally after logging. An empty selection list saves nothing
        // but still clears annotations.
        val failureMessages = mutableListOf<String>()

        requests.forEachIndexed { index, request ->
            val juzNumber = juzSelections[index].juzNumber

            try {
                val result = memorizationRepository.createMemorization(request)
                memorizationResults.add(result)

                result.fold(
                    onSuccess = {
                        val memorizationId = it.memorizationId
                        println("✅ Juz $juzNumber memorization saved successfully: $memorizationId")

                        // Save annotations for all pages in this Juz
                        val startPage = juzStartPages[juzNumber - 1]
                        val endPage = if (juzNumber < 30) juzStartPages[juzNumber] - 1 else 604
                        val pageNumbersForJuz = (startPage..endPage).toList()

                        println("🔍 Checking annotations for Juz $juzNumber (${pageNumbersForJuz.size} pages: $startPage-$endPage)")

                        // Collect all annotations from all pages in this Juz
                        val juzAnnotations = pageNumbersForJuz.flatMap { pageNumber ->
                            val annotations = getAnnotationsForPage(pageNumber)
                            if (annotations.isNotEmpty()) {
                                println("🔍 Found ${annotations.size} annotations for page $pageNumber in Juz $juzNumber")
                                annotations
                            } else {
                                emptyList()
                            }
                        }

                        if (juzAnnotations.isNotEmpty()) {
                            println("📝 Saving ${juzAnnotations.size} annotations for Juz $juzNumber (memorization: $memorizationId)")

                            // Update annotations with the correct memorizationId
                            val annotationsToSave = juzAnnotations.map { annotation ->
                                annotation.copy(memorizationId = memorizationId)
                            }

                            val annotationsResult = memorizationRepository.saveAnnotationsForMemorization(
                                memorizationId,
                                annotationsToSave
                            )

                            annotationsResult.fold(
                                onSuccess = {
                                    println("✅ Annotations saved for Juz $juzNumber")
                                },
                                onFailure = { annotationException ->
                                    println("⚠️ Failed to save annotations for Juz $juzNumber: ${annotationException.message}")
                                    // Don't throw here - form submission was already successful
                                }
                            )
                        }
                    },
                    onFailure = { exception ->
                        val errorMsg = "Failed to save juz $juzNumber: ${exception.message}"
                        println("❌ $errorMsg")
                        failureMessages.add(errorMsg)
                    }
                )
            } catch (e: Exception) {
                val errorMsg = "Exception saving juz $juzNumber: ${e.message}"
                println("❌ $errorMsg")
                failureMessages.add(errorMsg)
            }
        }

        // Check if any failed
        if (failureMessages.isNotEmpty()) {
            val successCount = memorizationResults.count { it.isSuccess }
            if (successCount == 0) {
                throw Exception("Gagal menyimpan semua juz: ${failureMessages.joinToString("; ")}")
            } else {
                println("⚠️ Partial save completed: $successCount/${requests.size} juz saved. Errors: ${failureMessages.joinToString("; ")}")
            }
        }

        // Success message - display all juz numbers
        val juzNumbers = juzSelections.map { it.juzNumber }
        val juzList = juzNumbers.joinToString(", ")
        // Points are logged here and nothing else uses them.
        val totalPoints = juzNumbers.size * 20 // Each juz = 20 points
        println("✅ Juz memorization saved: ${student.name} earned $totalPoints points for ${category.name.lowercase()} ${juzSelections.size} juz ($juzList)")

        // Clear all annotations after successful save
        clearAllAnnotations()
        println("🗑️ Cleared all annotations after successful save")
    }

    /**
     * Save page memorizations in batch
     */
    suspend fun savePages(
        pageSelections: List<PageSelection>,
        category: SubmissionType,
        entry: SubmissionEntry,
        expression: AssessmentScore,
        memory: AssessmentScore
    ) {
        val requests = pageSelections.map { page ->
            // Generate unique memorizationId for each request
            val memorizationId = generateMemorizationId()

            CreateMemorizationRequest(
                memorizationId = memorizationId, // Automatically generated
                studentId = student.studentId,
                submissionType = category.name.lowercase(),
                selectionType = entry.name.lowercase(),
                juzNumber = page.juzNumber.toString(),
                pageOrder = page.pageOrder.toString(),
                recitingScore = page.recitingScore.value,
                memorizingScore = page.memorizingScore.value
                // Annotations saved separately, not in request
            )
        }

        // Process each request individually to capture memorizationIds
        val memorizationResults = mutableListOf<Result<Memorization>>()
        // The same rules apply as in saveJuz. The method throws only if every page failed.
        val failureMessages = mutableListOf<String>()

        requests.forEachIndexed { index, request ->
            val pageNumber = pageSelections[index].pageNumber

            try {
                val result = memorizationRepository.createMemorization(request)
                memorizationResults.add(result)

                result.fold(
                    onSuccess = { response ->
                        val memorizationId = response.memorizationId
                        println("✅ Page $pageNumber memorization saved successfully: $memorizationId")

                        // Move the form on to the page after the first saved page
                        if (index == 0) {
                            // The next page comes only from the first selection's response. If
                            // that request fails, the form is not advanced even when later pages
                            // succeed. It is launched, so it runs apart from the rest of this
                            // save.
                            viewModelScope.launch {
                                val (_, _, nextPageNumber) = calculateNextPage(response)
                                updatePageNumber(nextPageNumber)
                            }
                        }

                        // Save annotations for this specific page
                        println("🔍 Checking annotations for page $pageNumber")
                        println("🔍 Current annotations state: ${_uiState.value.annotations}")
                        val pageAnnotations = getAnnotationsForPage(pageNumber)
                        println("🔍 Found ${pageAnnotations.size} annotations for page $pageNumber")
                        if (pageAnnotations.isNotEmpty()) {
                            println("📝 Saving ${pageAnnotations.size} annotations for page $pageNumber (memorization: $memorizationId)")

                            // Update annotations with the correct memorizationId
                            val annotationsToSave = pageAnnotations.map { annotation ->
                                annotation.copy(memorizationId = memorizationId)
                            }

                            val annotationsResult = memorizationRepository.saveAnnotationsForMemorization(
                                memorizationId,
                                annotationsToSave
                            )

                            annotationsResult.fold(
                                onSuccess = {
                                    println("✅ Annotations saved for page $pageNumber")
                                },
                                onFailure = { annotationException ->
                                    println("⚠️ Failed to save annotations for page $pageNumber: ${annotationException.message}")
                                    // Don't throw here - form submission was already successful
                                }
                            )
                        }
                    },
                    onFailure = { exception ->
                        val errorMsg = "Failed to save page $pageNumber: ${exception.message}"
                        println("❌ $errorMsg")
                        failureMessages.add(errorMsg)
                    }
                )
            } catch (e: Exception) {
                val errorMsg = "Exception saving page $pageNumber: ${e.message}"
                println("❌ $errorMsg")
                failureMessages.add(errorMsg)
            }
        }

        // Check if any failed
        if (failureMessages.isNotEmpty()) {
            val successCount = memorizationResults.count { it.isSuccess }
            if (successCount == 0) {
                throw Exception("Gagal menyimpan semua halaman: ${failureMessages.joinToString("; ")}")
            } else {
                println("⚠️ Partial save completed: $successCount/${requests.size} pages saved. Errors: ${failureMessages.joinToString("; ")}")
            }
        }

        // Success message - display all page numbers with points
        val pageNumbers = pageSelections.map { it.pageNumber }
        val pageList = pageNumbers.joinToString(", ")
        // Ziyadah: 2 poin per halaman, lainnya: 1 poin per halaman
        val pointsPerPage = if (category == SubmissionType.ZIYADAH) 2 else 1
        val totalPoints = pageSelections.size * pointsPerPage
        println("✅ Pages memorization saved: ${student.name} earned $totalPoints points for ${category.name.lowercase()} ${pageSelections.size} pages ($pageList)")

        // Clear all annotations after successful save
        clearAllAnnotations()
        println("🗑️ Cleared all annotations after successful save")
    }

    /**
     * Get annotations for a specific page
     */
    fun getAnnotationsForPage(pageNumber: Int): List<QuranMarkAnnotation> {
        // Annotations are keyed by absolute page number, and a page with none gives an empty list.
        return _uiState.value.annotations[pageNumber] ?: emptyList()
    }

    /**
     * Get error count for a specific page
     */
    fun getErrorCountForPage(pageNumber: Int): Int {
        // Bookmarks are not counted as errors.
        return getAnnotationsForPage(pageNumber).count { !it.isBookmark }
    }

    companion object {

        /**
         * Calculate preview of cart points
         */
        private fun calculateCartPreview(items: List<CartItem>): CartPointPreview {
            // Sums are taken in Double and then narrowed to Float. Categories other than ZIYADAH
            // and MUROJAAH appear only in the total and the breakdown.
            val totalPoints = items.sumOf { it.earnedPoints.toDouble() }.toFloat()

            // Separate points by category
            val ziyadahPoints = items.filter { it.category == SubmissionType.ZIYADAH }
                .sumOf { it.earnedPoints.toDouble() }.toFloat()
            val murojaahPoints = items.filter { it.category == SubmissionType.MUROJAAH }
                .sumOf { it.earnedPoints.toDouble() }.toFloat()

            // Group by category and entry type for breakdown
            val breakdown = items.groupBy { it.category to it.entryType }
                .map { (key, items) ->
                    CartPointPreview.CartPointBreakdown(
                        category = key.first,
                        entryType = key.second,
                        itemCount = items.size,
                        totalPoints = items.sumOf { it.earnedPoints.toDouble() }.toFloat()
                    )
                }

            return CartPointPreview(
                totalPoints = totalPoints,
                ziyadahPoints = ziyadahPoints,
                murojaahPoints = murojaahPoints,
                totalItems = items.size,
                breakdown = breakdown
            )
        }

        /**
         * Generate unique memorizationId
         * Format: mem_[random long]_[random 4-digit number]
         */
        private fun generateMemorizationId(): String {
            // nextLong may be negative, e.g. "mem_-42_1234". Uniqueness is not checked against
            // existing ids.
            return "mem_${Random.nextLong()}_${(1000..9999).random(Random)}"
        }

        /**
         * The grade thresholds in analyzeCartAyatItems match these values, so changing one means
         * changing both.
         */
        private fun getScoreValue(score: AssessmentScore): Float {
            return when (score) {
                AssessmentScore.A -> 1.0f
                AssessmentScore.B -> 0.8f
                AssessmentScore.C -> 0.6f
                AssessmentScore.D -> 0.4f
            }
        }
    }
}
