/*
 * Holds the state of a memorization submission form for one student and turns the student's
 * selections into saved memorization records. All state lives in one MutableStateFlow of
 * SubmissionFormUiState, and methods change it by writing a modified copy back, while the UI reads
 * the read-only uiState. Quran pages come from QuranRepository, and cart items collect page, juz
 * and ayat entries with their scores. saveCart sends these items through savePages, saveJuz or
 * saveAyats to MemorizationRepository, one request at a time. After each created memorization the
 * captured photo is uploaded, and the error marks of the matching pages are saved and then dropped
 * from state.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.CapturedPhoto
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
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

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
     * Runs every coroutine this class starts on the Main dispatcher. Because of the SupervisorJob,
     * an exception in one launched block does not cancel the other blocks.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // UI State - Accordion-based approach with cart
    internal val _uiState = MutableStateFlow(SubmissionFormUiState(
        student = student,
        selectedCategory = SubmissionType.ZIYADAH,
        currentJuz = 1,
        currentPageOrder = 1,
        currentPageNumber = 1,
        quranPageData = null,
        isLoadingQuranData = false,
        quranError = null,
        previousPageData = null,
        nextPageData = null,
        isLoadingAdjacentPages = false,
        showSubmissionEditor = false,
        selectedEntry = SubmissionEntry.PAGE,
        ayatSelections = emptyList(),
        pageSelections = emptyList(),
        juzSelections = emptyList(),
        memorizingScore = AssessmentScore.A,
        recitingScore = AssessmentScore.A,
        isCheckingZiyadahCompletion = false,
        isZiyadahCompleted = false,
        checkingZiyadahError = null,
        isSaving = false,
        successMessage = null,
        lastSubmissionPoints = null,
        isLoading = false,
        error = null,
        capturedPhoto = null,
        isUploadingPhoto = false,
        photoUploadError = null,
        annotations = emptyMap(),
        pendingMark = null,
        cartItems = emptyList(),
        cartPointPreview = null,
        isCartExpanded = false,
        currentCategory = SubmissionType.ZIYADAH
    ))
    /**
     * Read-only view for the UI; all writes go through _uiState.
     */
    val uiState: StateFlow<SubmissionFormUiState> = _uiState.asStateFlow()

    /**
     * Order matters here: the student is copied in first, then the preference collector starts,
     * then the initial currentPageNumber (page 1) is requested. Both loads run in coroutines, so
     * their results arrive after construction returns.
     */
    init {
        // Initialize with student data
        _uiState.value = _uiState.value.copy(student = student)
        // Load user preferences after initialization
        loadUserPreferences()
        // Load the Quran page the form starts on
        viewModelScope.launch {
            // loadQuranPage launches its own coroutine, so this outer launch only schedules that
            // launch, and the page arrives later through uiState.
            loadQuranPage(_uiState.value.currentPageNumber)
        }
    }

    /**
     * Turns the pending mark into an error mark of its page with the chosen aspect, error detail
     * and note, made by educatorId, and clears the pending mark. Without a pending mark nothing
     * happens.
     */
    fun createAnnotation(aspect: AspectCategory, errorDetailId: String?, note: String?, educatorId: String) {
        // Returning early here means no mark can be created without the page and coordinates that
        // only a pending mark supplies.
        val pending = _uiState.value.pendingMark ?: return
        // The annotation takes its page from the pending mark, so it is filed under the page it
        // was drawn on, whichever page is shown now.
        val annotation = QuranMarkAnnotation(
            evaluationId = "",
            pageNumber = pending.pageNumber,
            aspectCategory = aspect,
            coordinates = pending.coordinates,
            errorDetailId = errorDetailId,
            customNote = note,
            createdBy = educatorId
        )
        // Annotations are kept as a map from page number to that page's list. A mutable copy is
        // edited and written back, so the current state value is never changed in place.
        val annotations = _uiState.value.annotations.toMutableMap()
        // orEmpty covers the first mark of a page. Example: a page with two marks gets a third
        // appended at the end of its list, and every other page keeps its list untouched.
        annotations[pending.pageNumber] = annotations[pending.pageNumber].orEmpty() + annotation
        // Writing the new map and clearing pendingMark in one copy means the UI never sees the
        // mark as both pending and stored.
        _uiState.value = _uiState.value.copy(annotations = annotations, pendingMark = null)
    }

    /**
     * Drops the pending mark without creating an annotation; marks already stored stay.
     */
    fun cancelPendingMark() {
        _uiState.value = _uiState.value.copy(pendingMark = null)
    }

    /**
     * Clear all annotations
     */
    fun clearAllAnnotations() {
        // Removes the marks of every page, including marks no save has sent yet, so they can no
        // longer be attached to any memorization.
        println("🗑️ SubmissionFormViewModel: Clearing all annotations")
        _uiState.value = _uiState.value.copy(
            annotations = emptyMap()
        )
    }

    /**
     * Removes the given pages' entries from the annotation map; pages that have no marks are
     * ignored. The save methods call this only after their requests, which they reach only when
     * not every create request failed.
     */
    private fun clearAnnotationsForPages(pageNumbers: Collection<Int>) {
        _uiState.value = _uiState.value.copy(
            annotations = _uiState.value.annotations - pageNumbers.toSet()
        )
    }

    /**
     * Load all content for a specific page - memory only (separated)
     */
    internal fun loadQuranPage(pageNumber: Int) {
        // Each call starts its own coroutine, so whichever request completes last decides what
        // stays in quranPageData. A failure empties the page and keeps only the exception message.
        viewModelScope.launch {
            // On failure the page is cleared and the error is shown.
            quranRepository.getQuranPage(pageNumber).onSuccess { page ->
                _uiState.value = _uiState.value.copy(quranPageData = page, quranError = null)
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(quranPageData = null, quranError = e.message)
            }
        }
    }

    /**
     * Load user preferences and initialize cart-related fields
     */
    private fun loadUserPreferences() {
        // collect does not return while the preference flow keeps emitting, so this coroutine
        // stays active and applies every new book value. isCartEnabled follows the book: a value
        // containing "ayat" in any letter case turns the cart on, and any other value turns it
        // off.
        viewModelScope.launch {
            // Only exceptions thrown while collecting are caught. They are logged, and the form
            // keeps its previous book and cart setting.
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
                // Logged only; uiState carries no error for a failed preference load.
                println("⚠️ Failed to load user preferences: ${e.message}")
            }
        }
    }

    /**
     * Handle page input change
     */
    fun updatePageNumber(pageNumber: Int) {
        // QuranHelper maps an absolute page to its juz and its order inside that juz.
        val (juz, halaman) = QuranHelper.getJuzAndPageOrder(pageNumber)

        // The three position fields are written together before the fetch starts, so they always
        // describe the same page, even while loading is running or if it fails.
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
        // Switching entry type empties all three selection lists first. The sync then refills only
        // the list for the new type, from cart items of the selected category, so selections of
        // the old type never linger.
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
            // Reloads currentPageNumber for ayat and page entries; for juz entry the page already
            // loaded stays as it is.
            viewModelScope.launch {
                loadQuranPage(_uiState.value.currentPageNumber)
            }
        }
    }

    /**
     * Clear error and success messages
     */
    fun clearSuccessMessage() {
        // Clears error and successMessage together; photoUploadError and quranError are separate
        // fields and are left as they are.
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }

    /**
     * Keep a taken photo; it is uploaded with the next saved memorization
     */
    @OptIn(ExperimentalTime::class)
    fun onPhotoCaptured(imageData: ByteArray, fileName: String) {
        // A new photo replaces any earlier one and clears its upload error, and the timestamp
        // comes from the system clock at capture. Nothing is sent yet: uploadPhoto sends it once
        // the next memorization has been created.
        _uiState.value = _uiState.value.copy(
            capturedPhoto = CapturedPhoto(imageData, fileName, Clock.System.now()),
            photoUploadError = null
        )
    }

    /**
     * Drop the taken photo
     */
    fun onRemovePhoto() {
        // Also clears photoUploadError, so a failed upload no longer shows once its photo is gone.
        _uiState.value = _uiState.value.copy(capturedPhoto = null, photoUploadError = null)
    }

    /**
     * Called when the form leaves composition. The form records no audio, so there is nothing to
     * stop.
     */
    fun stopAudioRecording() {
    }

    /**
     * Toggle submission editor visibility
     */
    fun showSubmissionEditor() {
        // This toggles rather than opens, so two calls restore the previous visibility. The sync
        // below runs on both opening and closing.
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
        // Takes one snapshot and filters it by both selectedCategory and selectedEntry, so cart
        // items of another category or entry type never show up in the editor.
        val currentState = _uiState.value
        val categoryCartItems = currentState.cartItems.filter {
            it.category == currentState.selectedCategory &&
                    it.entryType == currentState.selectedEntry
        }

        // Only the list that matches the selected entry is rebuilt; the other two lists keep
        // whatever they held.
        when (currentState.selectedEntry) {
            SubmissionEntry.PAGE -> {
                // mapNotNull with a safe cast skips any item whose data is not page data, so a
                // mismatched item drops out instead of failing.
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
                // Replaces pageSelections entirely with the cart's pages for this category and
                // entry.
                _uiState.value = _uiState.value.copy(pageSelections = pageSelections)
                println("🔄 Synced ${pageSelections.size} pages from cart for ${currentState.selectedCategory}")
            }

            SubmissionEntry.JUZ -> {
                // Juz selections get a display name built from the number; for example, juz 3
                // becomes "Juz 3".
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
                // Ayat rebuilt from the cart carry page number 0. Only the surah, the ayah numbers
                // and the text come from the cart data.
                val ayatSelections = categoryCartItems.mapNotNull { cartItem ->
                    (cartItem.data as? CartItemData.Ayat)?.let { ayatData ->
                        AyatSelection(
                            surahName = ayatData.surahName,
                            ayatText = ayatData.ayatText,
                            surah = ayatData.surah,
                            ayahNumberInQuran = ayatData.ayahNumberInQuran,
                            ayahNumberInSurah = ayatData.ayahNumberInSurah,
                            pageNumber = 0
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
        // The form's juz and page order at the time of adding are stored with the ayat. When
        // analyzeCartAyatItems turns a group of ayat into a whole page, it takes these values from
        // the first ayat of that group.
        val currentJuzNumber = _uiState.value.currentJuz

        // Check if cart item already exists for this selection
        val existingItem = _uiState.value.cartItems.any { item ->
            item.category == category &&
                    item.entryType == SubmissionEntry.AYAT &&
                    (item.data as? CartItemData.Ayat)?.let { ayatData ->
                        ayatData.ayahNumberInQuran == selection.ayahNumberInQuran
                    } == true
        }

        // Duplicates are matched on category plus in-Quran ayah number. The same ayah may sit in
        // the cart once for ziyadah and once for murojaah, but never twice for one category.
        // Example: with ayah 8 already under ziyadah, a second ziyadah add stops here, while a
        // murojaah add goes on.
        if (existingItem) {
            println("⚠️ Duplicate ayat ignored: Ayat ${selection.ayahNumberInSurah} (${selection.surahName}) (${category.name}) already in cart")
            return // Already in cart for the same category
        }

        // All three point fields are 0, so ayat items add nothing to the cartPointPreview totals.
        // The item id comes from CartItem's default value. The pageNumber slot receives
        // scoreTemplate, and analyzeCartAyatItems and saveCart group ayat by that slot.
        val cartItem = CartItem(
            category = category,
            entryType = SubmissionEntry.AYAT,
            displayText = "Ayat ${selection.ayahNumberInSurah} (${selection.surahName})",
            basePoints = 0.0f,
            qualityMultiplier = 0.0f,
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

        // The preview is recomputed from the full new list on every add rather than adjusted by
        // the one new item.
        val newCartItems = _uiState.value.cartItems + cartItem
        _uiState.value = _uiState.value.copy(
            cartItems = newCartItems,
            cartPointPreview = calculateCartPreview(newCartItems)
        )

        println("🛒 Added to cart: ${cartItem.displayText} (${category.name}) - page=$scoreTemplate, juz=$currentJuzNumber, pageOrder=$currentPageOrder")
    }

    /**
     * Remove item from cart and sync with current selections
     * Always removes by ID, then syncs selections if needed
     */
    fun removeFromCart(itemId: String) {
        // find and filter both match on id. An unknown id leaves the cart as it is, itemToRemove
        // is null, and no selection is touched.
        val itemToRemove = _uiState.value.cartItems.find { it.id == itemId }
        val newCartItems = _uiState.value.cartItems.filter { it.id != itemId }

        // An emptied cart gets a null preview rather than one with all-zero totals.
        _uiState.value = _uiState.value.copy(
            cartItems = newCartItems,
            // Only calculate preview if cart is not empty
            cartPointPreview = if (newCartItems.isNotEmpty()) {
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
        // Only items of the selected category are removed from selections. The entry type is not
        // compared with selectedEntry, but each list holds only its own type, so a page item can
        // only clear page selections.
        if (cartItem.category != currentCategory) return

        when (cartItem.entryType) {
            SubmissionEntry.PAGE -> {
                (cartItem.data as? CartItemData.Page)?.let { pageData ->
                    val currentPageSelections = _uiState.value.pageSelections
                    // Page selections are matched by absolute page number, not by juz and page
                    // order.
                    val updatedSelections = currentPageSelections.filter {
                        it.pageNumber != pageData.pageNumber
                    }

                    // State is written only when the filter actually removed something.
                    if (updatedSelections.size != currentPageSelections.size) {
                        _uiState.value = _uiState.value.copy(pageSelections = updatedSelections)
                        println("🔄 Removed page ${pageData.pageNumber} from selections (removed from cart)")
                    }
                }
            }
            SubmissionEntry.JUZ -> {
                (cartItem.data as? CartItemData.Juz)?.let { juzData ->
                    val currentJuzSelections = _uiState.value.juzSelections
                    // Juz selections are matched by juz number alone.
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
                    // Ayat selections are matched by in-Quran ayah number, the same key that
                    // addAyatToCart uses for duplicates.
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
        // Looks up by category and in-Quran ayah number. addAyatToCart never adds a second item
        // with this key, and find takes only the first match. When there is no match, nothing
        // happens.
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
        println("🔍 analyzeCartAyatItems called with ${cartItems.size} ayat items")
        // An empty input returns two empty lists right away.
        if (cartItems.isEmpty()) {
            return Pair(emptyList(), emptyList())
        }

        val completePages = mutableListOf<PageSelection>()
        val partialAyats = mutableListOf<AyatSelection>()

        // Groups items by the pageNumber slot of their ayat data, which addAyatToCart filled from
        // scoreTemplate. Items whose data is not ayat data fall under key 0.
        val itemsByPage = cartItems
            .filter { it.entryType == SubmissionEntry.AYAT }
            .groupBy { (it.data as? CartItemData.Ayat)?.pageNumber ?: 0 }

        println("🔍 Grouped into ${itemsByPage.size} pages: ${itemsByPage.keys}")
        cartItems.forEach { item ->
            val ayatData = item.data as? CartItemData.Ayat
            println("🔍 CartItem: ayat=${ayatData?.ayahNumberInQuran}, page=${ayatData?.pageNumber}, surah=${ayatData?.surahName}")
        }

        // Each group becomes either one complete PageSelection or a run of AyatSelections with the
        // group's page number.
        for ((pageNumber, pageItems) in itemsByPage) {
            // Group 0 is skipped, so its items land in neither returned list, and saveCart leaves
            // them in the cart.
            if (pageNumber == 0) continue
            // The juz and page order of a complete page come from the first ayat of the group,
            // meaning the form's position when that ayat was added.
            val firstAyat = pageItems.firstOrNull()?.data as? CartItemData.Ayat ?: continue
            val juzNumber = firstAyat.juzNumber
            val pageOrder = firstAyat.pageOrder

            // Ayah lists are known only for the page currently loaded in the form. For any other
            // page the list is empty, both checks below come out false, and the group is saved as
            // single ayat.
            val pageAyahs = if (quranPage != null && pageNumber == quranPage.data.number) {
                quranPage.data.ayahs
            } else {
                emptyList()
            }
            val lastAyah = pageAyahs.maxByOrNull { it.number }
            // Example: the loaded page holds ayahs 30 to 35 in Quran numbering, and the group
            // holds 34 and 35. The last ayah, 35, is selected, so the page counts as complete even
            // though 30 to 33 are missing.
            val isLastAyahSelected = lastAyah != null && pageAyahs.isNotEmpty() &&
                    pageItems.any { (it.data as? CartItemData.Ayat)?.ayahNumberInQuran == lastAyah.number }

            val pageAyahNumbers = pageAyahs.map { it.number }.toSet()
            val selectedAyahNumbers = pageItems.map {
                (it.data as? CartItemData.Ayat)?.ayahNumberInQuran ?: 0
            }.toSet()
            // Set equality demands exactly the page's ayahs: one extra or one missing number fails
            // the test.
            val allAyahsSelected = pageAyahNumbers.isNotEmpty() && pageAyahNumbers == selectedAyahNumbers

            println("🔍 Page $pageNumber analysis:")
            println("   - Ayat items: ${pageItems.size}")
            println("   - Last ayah in page: ${lastAyah?.number}")
            println("   - Is last ayah selected: $isLastAyahSelected")
            println("   - All ayahs selected: $allAyahsSelected")
            println("   - Total ayahs in page: ${pageAyahs.size}")

            // A group is partial only when neither test passes.
            if (!allAyahsSelected && !isLastAyahSelected) {
                val ayatSelections = pageItems.map { item ->
                    val ayatData = item.data as CartItemData.Ayat
                    AyatSelection(
                        surahName = ayatData.surahName,
                        ayatText = ayatData.ayatText,
                        surah = ayatData.surah,
                        ayahNumberInQuran = ayatData.ayahNumberInQuran,
                        ayahNumberInSurah = ayatData.ayahNumberInSurah,
                        pageNumber = pageNumber
                    )
                }
                partialAyats.addAll(ayatSelections)
                println("⚠️ Page $pageNumber is partial - saving ${ayatSelections.size} individual ayats")
                continue
            }

            // Scores are averaged over the ayat of the group through getScoreValue and mapped back
            // to a grade by thresholds. Example: scores A and B give (1.0 + 0.8) / 2 = 0.9, which
            // is below 1.0 but at least 0.8, so the page gets B.
            val averageReciting = pageItems.map {
                getScoreValue((it.data as CartItemData.Ayat).recitingScore)
            }.average().toFloat()
            val averageMemorizing = pageItems.map {
                getScoreValue((it.data as CartItemData.Ayat).memorizingScore)
            }.average().toFloat()

            // Each grade's own value exactly meets its threshold, so a group graded all alike
            // keeps that grade. D's value of 0.4 falls under 0.6, so it stays D.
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

            // The complete page keeps the group key as its page number, and saveCart uses that
            // same key to find which cart items the page covers.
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
        // Any exception inside the block falls back to juz 1, order 1, page 1.
        return try {
            // Reads the juz from field and the page order from value, the slots that savePages
            // fills with juzNumber and pageOrder. Missing or non-numeric text counts as 1.
            var juz = lastMemorization.field?.toIntOrNull() ?: 1
            val currentPageOrder = lastMemorization.value?.toIntOrNull() ?: 1

            var nextPageOrder = 1
            // Page orders run from 1 to 20 within a juz. Example: juz 3, order 20 gives a
            // candidate of 21, so the result is juz 4, order 1. Juz 3, order 7 simply becomes
            // order 8.
            val candidatePageOrder = currentPageOrder + 1
            if (candidatePageOrder > 20) {
                // Move to the next juz, staying on the last page of juz 30
                juz++
                if (juz > 30) {
                    // Past juz 30 there is nowhere to go, so the result stays on juz 30, order 20.
                    // Example: juz 30, order 20 maps to itself.
                    juz = 30
                    nextPageOrder = 20
                }
            } else {
                nextPageOrder = candidatePageOrder
            }

            val pageNumber = QuranHelper.getPageNumber(juz, nextPageOrder)
            // Page numbers above 604 are cut to 604. The juz and order are then recomputed from
            // that page, so the triple stays consistent.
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
        // Min and max by in-Quran ayah number bound the range whatever the list order. An empty
        // list leaves both null, which gives 0 for the numbers and empty surah names.
        val lastAyat = ayatSelections.maxByOrNull { it.ayahNumberInQuran }
        val firstAyat = ayatSelections.minByOrNull { it.ayahNumberInQuran }

        // Example: three ayat with in-surah numbers 5 to 7 give a description that starts with "3
        // ayat" and carries the surah names with 5 and 7.
        val description = "${ayatSelections.size} ayat (${firstAyat?.surahName ?: ""} Ayat " +
                "${firstAyat?.ayahNumberInSurah ?: 0} sampai ${lastAyat?.surahName ?: ""} Ayat " +
                "${lastAyat?.ayahNumberInSurah ?: 0})"

        // The arguments are positional. The slots that savePages names juzNumber and pageOrder
        // carry the first and last in-surah ayah numbers here. selectionType is always the ayat
        // entry.
        val request = CreateMemorizationRequest(
            generateMemorizationId(),
            student.studentId,
            category.name.lowercase(),
            SubmissionEntry.AYAT.name.lowercase(),
            (firstAyat?.ayahNumberInSurah ?: 0).toString(),
            (lastAyat?.ayahNumberInSurah ?: 0).toString(),
            recitingScore.value,
            memorizingScore.value,
            description
        )

        val result = memorizationRepository.createMemorization(request)

        // Photo upload and annotation saving happen only on success. An annotation failure is
        // logged and does not undo the created memorization.
        result.onSuccess { memorization ->
            println("✅ Ayat memorization saved: ${ayatSelections.size} ayat - ${memorization.memorizationId}")
            // The taken photo goes with the first saved memorization; later ones find none left.
            uploadPhoto(memorization.memorizationId)

            println("🔍 Checking annotations for page $pageNumber")
            // Marks are read for the page number passed in, which saveCart gives as the group key
            // of the ayat.
            val pageAnnotations = getAnnotationsForPage(pageNumber)
            println("🔍 Found ${pageAnnotations.size} annotations for page $pageNumber")
            if (pageAnnotations.isNotEmpty()) {
                println("📝 Saving ${pageAnnotations.size} annotations for page $pageNumber (memorization: ${memorization.memorizationId})")

                // Update annotations with the correct memorizationId
                val annotationsToSave = pageAnnotations.map { annotation ->
                    annotation.copy(memorizationId = memorization.memorizationId)
                }

                // Each mark is copied with the new memorizationId before it is sent; the marks
                // held in state are not changed.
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

        // Rethrows a create failure, so saveCart's catch records it. In that case the page's marks
        // are not cleared.
        result.getOrThrow()

        // Clear this page's annotations after successful save
        clearAnnotationsForPages(listOf(pageNumber))
        println("🗑️ Cleared annotations of saved page after successful save")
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
        // The given scores replace the selection's own scores, and saveJuz reads the scores from
        // the selection. The two trailing arguments go in as expression and memory.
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
        // Goes through savePages with a one-item list. A failed create therefore makes savePages
        // throw, because no request succeeded. A success moves the form on to the page after this
        // one.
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
        // With no captured photo this succeeds at once and uploads nothing. On a failed upload the
        // photo stays in state, so the next created memorization tries it again.
        val capturedPhoto = _uiState.value.capturedPhoto ?: return Result.success(Unit)

        println("📤 Uploading photo for memorization: $memorizationId")
        // isUploadingPhoto is reset on both outcomes below.
        _uiState.value = _uiState.value.copy(isUploadingPhoto = true)

        val request = UploadPhotoRequest(
            student.studentId,
            memorizationId,
            null,
            imageData = capturedPhoto.imageData,
            fileName = capturedPhoto.fileName
        )

        val result = photoRepository.uploadPhoto(request)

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

        // map keeps a failure unchanged and turns a success into Unit. A failed upload does not
        // stop the save that called it.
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

        // Builds one request per selected juz, each with a fresh id. field holds the juz number,
        // value is empty, and the scores come from each selection.
        val requests = juzSelections.map { juz ->
            // Generate unique memorizationId for each request
            val memorizationId = generateMemorizationId()

            CreateMemorizationRequest(
                memorization_id = memorizationId, // Automatically generated
                student_id = student.studentId,
                category = category.name.lowercase(),
                submission_entry = SubmissionEntry.JUZ.name.lowercase(),
                field = juz.juzNumber.toString(),
                value = "", // Empty for Juz
                reciting_score = juz.recitingScore.value,
                memorizing_score = juz.memorizingScore.value
                // Annotations saved separately, not in request
            )
        }

        // Process each request individually to capture memorizationIds
        val memorizationResults = mutableListOf<Result<Memorization>>()
        // Requests run one at a time. The method throws only when no request succeeded, and a
        // partial success returns normally after logging. An empty selection list saves nothing
        // and clears no annotations.
        val failureMessages = mutableListOf<String>()

        // The index ties each request back to its selection for the juz number, since requests
        // keep the selection order.
        requests.forEachIndexed { index, request ->
            val juzNumber = juzSelections[index].juzNumber

            // The try also covers the success branch. An exception thrown by photo or annotation
            // work is therefore recorded as a failure message, even though its result was already
            // stored as a success.
            try {
                val result = memorizationRepository.createMemorization(request)
                memorizationResults.add(result)

                // On success, the page range of the juz comes from juzStartPages: juz n starts at
                // entry n-1 and ends one page before entry n, and juz 30 ends at 604. Example: juz
                // 2 covers pages 22 to 41. The juz number must lie in 1..30 for these lookups.
                result.fold(
                    onSuccess = {
                        val memorizationId = it.memorizationId
                        println("✅ Juz $juzNumber memorization saved successfully: $memorizationId")
                        uploadPhoto(memorizationId)

                        // Save annotations for all pages in this Juz
                        val startPage = juzStartPages[juzNumber - 1]
                        val endPage = if (juzNumber < 30) juzStartPages[juzNumber] - 1 else 604
                        val pageNumbersForJuz = (startPage..endPage).toList()

                        println("🔍 Checking annotations for Juz $juzNumber (${pageNumbersForJuz.size} pages: $startPage-$endPage)")

                        // Collect all annotations from all pages in this Juz
                        val juzAnnotations = pageNumbersForJuz.flatMap { pageNumber ->
                            val annotations = getAnnotationsForPage(pageNumber)
                            // Marks from all pages of the juz are gathered into one list and sent
                            // under the single juz memorization.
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
                // Exceptions thrown by the repository call itself become the same kind of failure
                // message; such a request stores no result.
                val errorMsg = "Exception saving juz $juzNumber: ${e.message}"
                println("❌ $errorMsg")
                failureMessages.add(errorMsg)
            }
        }

        // Check if any failed
        if (failureMessages.isNotEmpty()) {
            // Counts successes among the stored results.
            val successCount = memorizationResults.count { it.isSuccess }
            if (successCount == 0) {
                // Thrown only when every request failed. The message joins all failure texts with
                // "; ".
                throw Exception("Gagal menyimpan semua juz: ${failureMessages.joinToString("; ")}")
            } else {
                println("⚠️ Partial save completed: $successCount/${requests.size} juz saved. Errors: ${failureMessages.joinToString("; ")}")
            }
        }

        // Success message - display all juz numbers
        val juzNumbers = juzSelections.map { it.juzNumber }
        // The clearing below rebuilds the page ranges for every selected juz, including any juz
        // whose save failed during a partial save.
        val juzList = juzNumbers.joinToString(", ")
        // Points are only logged here, at 20 per juz; for example, 3 juz give 60.
        val totalPoints = juzNumbers.size * 20 // Each juz = 20 points
        println("✅ Juz memorization saved: ${student.name} earned $totalPoints points for ${category.name.lowercase()} ${juzSelections.size} juz ($juzList)")

        // Clear the annotations of the saved juz pages after successful save
        clearAnnotationsForPages(juzNumbers.flatMap { juzNumber ->
            val startPage = juzStartPages[juzNumber - 1]
            (startPage..(if (juzNumber < 30) juzStartPages[juzNumber] - 1 else 604)).toList()
        })
        println("🗑️ Cleared annotations of saved pages after successful save")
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
        // Builds one request per page: field carries the juz, value the page order, and
        // submission_entry the given entry. calculateNextPage later reads those two slots back.
        val requests = pageSelections.map { page ->
            // Generate unique memorizationId for each request
            val memorizationId = generateMemorizationId()

            CreateMemorizationRequest(
                memorization_id = memorizationId, // Automatically generated
                student_id = student.studentId,
                category = category.name.lowercase(),
                submission_entry = entry.name.lowercase(),
                field = page.juzNumber.toString(),
                value = page.pageOrder.toString(),
                reciting_score = page.recitingScore.value,
                memorizing_score = page.memorizingScore.value
                // Annotations saved separately, not in request
            )
        }

        // Process each request individually to capture memorizationIds
        val memorizationResults = mutableListOf<Result<Memorization>>()
        val failureMessages = mutableListOf<String>()

        // Requests are sent strictly in order, each awaiting the one before.
        requests.forEachIndexed { index, request ->
            val pageNumber = pageSelections[index].pageNumber

            try {
                val result = memorizationRepository.createMemorization(request)
                memorizationResults.add(result)

                result.fold(
                    onSuccess = { response ->
                        val memorizationId = response.memorizationId
                        println("✅ Page $pageNumber memorization saved successfully: $memorizationId")
                        uploadPhoto(memorizationId)

                        // Move the form on to the page after the first saved page
                        if (index == 0) {
                            viewModelScope.launch {
                                // calculateNextPage works from the returned memorization, so the
                                // next page depends on the field and value in that response. The
                                // move runs in its own coroutine and does not hold up the
                                // remaining saves.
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
            // Same rule as saveJuz: this throws only when nothing was saved, and a partial save
            // returns normally.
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
        // Points are only logged: 2 per page for ziyadah and 1 otherwise, so 3 ziyadah pages give
        // 6. The count uses every selection, not only the saved ones.
        val totalPoints = pageSelections.size * pointsPerPage
        println("✅ Pages memorization saved: ${student.name} earned $totalPoints points for ${category.name.lowercase()} ${pageSelections.size} pages ($pageList)")

        // Clear the annotations of the saved pages after successful save
        clearAnnotationsForPages(pageNumbers)
        println("🗑️ Cleared annotations of saved pages after successful save")
    }

    /**
     * Save every cart item: pages and juz one by one, ayat grouped into complete pages or single
     * ayat ranges. The cart is emptied afterwards.
     */
    fun saveCart(onError: (String) -> Unit = {}, onSuccess: () -> Unit = {}) {
        // The whole save runs in one coroutine. isSaving is set first, and the finally block
        // clears it on every path, including the early return for an empty cart.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true)

            try {
                val cartItems = _uiState.value.cartItems
                // An empty cart reports an error and returns, and finally still resets isSaving.
                if (cartItems.isEmpty()) {
                    onError("Tidak ada item untuk disimpan")
                    return@launch
                }

                // savedCount adds one per page or juz item and one per complete page, but one per
                // ayat for single ayat. Example: four ayat forming a complete page add 1 to the
                // count but remove 4 items from the cart.
                var savedCount = 0
                val errors = mutableListOf<String>()
                val savedItems = mutableListOf<CartItem>()

                // Separate items by type
                val pageItems = cartItems.filter { it.entryType == SubmissionEntry.PAGE }
                val juzItems = cartItems.filter { it.entryType == SubmissionEntry.JUZ }
                val ayatItems = cartItems.filter { it.entryType == SubmissionEntry.AYAT }

                // Save page items
                pageItems.forEach { item ->
                    try {
                        // An item marked as a page entry is expected to carry page data. If it
                        // does not, the cast exception is caught below, and the item stays in the
                        // cart as an error.
                        val pageData = item.data as CartItemData.Page
                        val pageSelection = PageSelection(
                            juzNumber = pageData.juzNumber,
                            pageOrder = pageData.pageOrder,
                            pageNumber = pageData.pageNumber,
                            memorizingScore = pageData.memorizingScore,
                            recitingScore = pageData.recitingScore
                        )
                        // saveSinglePage throws only when its single request failed, so reaching
                        // the next line means the page was created.
                        saveSinglePage(pageSelection, item.category, pageData.memorizingScore, pageData.recitingScore)
                        savedCount++
                        savedItems.add(item)
                        println("✅ Saved page item: Hal ${pageData.pageNumber}")
                    } catch (t: Exception) {
                        errors.add("${item.displayText}: ${t.message}")
                        println("❌ Error saving page ${item.displayText}: ${t.message}")
                    }
                }

                // Save juz items
                juzItems.forEach { item ->
                    try {
                        val juzData = item.data as CartItemData.Juz
                        val juzSelection = JuzSelection(
                            juzNumber = juzData.juzNumber,
                            juzName = "Juz ${juzData.juzNumber}",
                            memorizingScore = juzData.memorizingScore,
                            recitingScore = juzData.recitingScore
                        )
                        // As with pages, reaching the next line means the juz was created; a
                        // thrown failure keeps the item in the cart.
                        saveSingleJuz(juzSelection, item.category, juzData.memorizingScore, juzData.recitingScore)
                        savedCount++
                        savedItems.add(item)
                        println("✅ Saved juz item: Juz ${juzData.juzNumber}")
                    } catch (t: Exception) {
                        errors.add("${item.displayText}: ${t.message}")
                        println("❌ Error saving juz ${item.displayText}: ${t.message}")
                    }
                }

                // Handle ayat items - analyze for page completion
                ayatItems.groupBy { it.category }.forEach { (_, ayatItems) ->
                    println("🔍 Analyzing ${ayatItems.size} ayat items for page completion...")
                    // Ayat are analysed one category at a time, against the page currently loaded
                    // in the form.
                    val (completePages, remainingAyats) = analyzeCartAyatItems(ayatItems, _uiState.value.quranPageData)
                    println("🔍 Analysis result: ${completePages.size} complete pages, ${remainingAyats.size} remaining ayats")
                    println("🔍 Complete pages: ${completePages.map { it.pageNumber }}")
                    println("🔍 Remaining ayats: ${remainingAyats.map { it.ayahNumberInQuran }}")

                    // Save complete pages
                    completePages.forEach { pageSelection ->
                        try {
                            // The whole page is saved as a page entry under this group's category,
                            // with the averaged scores.
                            saveSinglePage(pageSelection, ayatItems.first().category, pageSelection.memorizingScore, pageSelection.recitingScore)
                            // After a success, every ayat item of this category whose group key
                            // equals the page leaves the cart.
                            savedCount++
                            savedItems.addAll(ayatItems.filter { (it.data as? CartItemData.Ayat)?.pageNumber == pageSelection.pageNumber })
                            println("✅ Saved complete page from ayats: Hal ${pageSelection.pageNumber}")
                        } catch (t: Exception) {
                            errors.add("Page ${pageSelection.pageNumber}: ${t.message}")
                            println("❌ Error saving page ${pageSelection.pageNumber}: ${t.message}")
                        }
                    }

                    // Save remaining individual ayats by page
                    // Group only remaining ayats, not all ayat items
                    if (remainingAyats.isNotEmpty()) {
                        // One try wraps all remaining page groups. The first failing saveAyats
                        // stops the groups after it in this category, while groups saved before it
                        // stay counted and leave the cart.
                        try {
                            println("🔍 Processing ${remainingAyats.size} remaining ayats...")
                            // Find ayat items that match remaining ayats
                            val remainingAyatItems = ayatItems.filter { item ->
                                val ayatData = item.data as? CartItemData.Ayat
                                // Items are matched back to the remaining selections by in-Quran
                                // ayah number, within this category only.
                                val matched = remainingAyats.any { it.ayahNumberInQuran == ayatData?.ayahNumberInQuran }
                                if (matched) {
                                    println("🔍 Matched ayat ${ayatData?.ayahNumberInQuran} from page ${ayatData?.pageNumber}")
                                }
                                matched
                            }
                        
                            // The grouping key is the pageNumber slot, the same one
                            // analyzeCartAyatItems grouped by, so each group here is one partial
                            // page.
                            val ayatsByPage = remainingAyatItems.groupBy { item ->
                                val ayatData = item.data as? CartItemData.Ayat
                                ayatData?.pageNumber ?: 1
                            }
                            println("🔍 Grouped remaining ayats into ${ayatsByPage.size} pages: ${ayatsByPage.keys}")
                        
                            ayatsByPage.forEach { (pageNumber, items) ->
                                println("🔍 Saving ${items.size} ayats from page $pageNumber")
                                // Scores, juz and page order for the whole range come from the
                                // first item of the group; the other items' own scores are not
                                // used.
                                val ayatData = items.firstOrNull()?.data as? CartItemData.Ayat
                                val ayatSelections = items.map { item ->
                                    val data = item.data as CartItemData.Ayat
                                    AyatSelection(
                                        surahName = data.surahName,
                                        surah = data.surah,
                                        ayahNumberInQuran = data.ayahNumberInQuran,
                                        ayatText = data.ayatText,
                                        ayahNumberInSurah = data.ayahNumberInSurah
                                    )
                                }

                                // Each page group becomes one ayat-range memorization, and
                                // savedCount grows by the number of ayat rather than by one.
                                if (ayatSelections.isNotEmpty()) {
                                    saveAyats(
                                        ayatSelections = ayatSelections,
                                        memorizingScore = ayatData?.memorizingScore ?: AssessmentScore.A,
                                        recitingScore = ayatData?.recitingScore ?: AssessmentScore.A,
                                        juzNumber = ayatData?.juzNumber ?: 1,
                                        pageOrder = ayatData?.pageOrder ?: 1,
                                        pageNumber = pageNumber,
                                        category = items.firstOrNull()?.category ?: SubmissionType.ZIYADAH
                                    )
                                    savedCount += ayatSelections.size
                                    savedItems.addAll(items)
                                    println("✅ Saved ${ayatSelections.size} individual ayats from page $pageNumber")
                                }
                            }
                        } catch (t: Exception) {
                            errors.add("Ayats: ${t.message}")
                            println("❌ Error saving ayats: ${t.message}")
                        }
                    }
                }

                // Clear cart and update message
                val previewPoints = (_uiState.value.cartPointPreview)?.totalPoints ?: 0f
                // The cart cannot be empty here because of the early return, so the average below
                // is always defined.
                val basePoints = cartItems.sumOf { it.basePoints.toDouble() }.toFloat()
                val qualityMultiplier = cartItems.map { it.qualityMultiplier }.average().toFloat()
                // Saved items leave the cart; items that failed to save stay in it.
                _uiState.value = _uiState.value.copy(
                    successMessage = "Berhasil menyimpan $savedCount setoran",
                    cartItems = cartItems.filter { it !in savedItems },
                    lastSubmissionPoints = SubmissionPointsInfo(
                        basePoints = basePoints,
                        qualityMultiplier = qualityMultiplier,
                        earnedPoints = previewPoints,
                        category = SubmissionType.ZIYADAH,
                        entryType = SubmissionEntry.PAGE,
                        count = savedCount,
                        description = "${savedCount} items submitted"
                    )
                )

                println("✅ Cart saved: $savedCount items, +$previewPoints points")
                // When some items landed in errors, those errors are reported instead.
                if (errors.isEmpty()) onSuccess() else onError("Gagal menyimpan setoran: ${errors.joinToString("; ")}")
            } catch (t: Exception) {
                println("❌ Error saving cart: ${t.message}")
                // Reached only by exceptions outside the per-item catches. The cart is not trimmed
                // in that case, even for items that were already saved.
                onError("Gagal menyimpan setoran: ${t.message}")
            } finally {
                _uiState.value = _uiState.value.copy(isSaving = false)
            }
        }
    }

    /**
     * Load the given page with its previous and next pages, one fetch after another
     */
    fun loadAdjacentPages(pageNumber: Int) {
        viewModelScope.launch {
            // isLoading covers all three fetches and is cleared only after the last one.
            _uiState.value = _uiState.value.copy(isLoading = true)

            // The second value is stored as currentPageOrder, as in updatePageNumber.
            val (juzNumber, hizbNumber) = QuranHelper.getJuzAndPageOrder(pageNumber)
            _uiState.value = _uiState.value.copy(
                currentJuz = juzNumber,
                currentPageOrder = hizbNumber,
                currentPageNumber = pageNumber
            )

            // The fetches run one after another. A failure empties only its own slot, and
            // quranError is not set here.
            val pageResult = quranRepository.getQuranPage(pageNumber)

            pageResult.onSuccess { page ->
                _uiState.value = _uiState.value.copy(quranPageData = page)
            }.onFailure {
                _uiState.value = _uiState.value.copy(quranPageData = null)
            }

            // Page 1 has no previous page, so that slot is emptied without a request.
            if (pageNumber > 1) {
                val previousResult = quranRepository.getQuranPage(pageNumber - 1)

                previousResult.onSuccess { page ->
                    _uiState.value = _uiState.value.copy(previousPageData = page)
                }.onFailure {
                    _uiState.value = _uiState.value.copy(previousPageData = null)
                }
            } else {
                _uiState.value = _uiState.value.copy(previousPageData = null)
            }

            // The mushaf has 604 pages, so the last page has no next page.
            if (pageNumber < 604) {
                val nextResult = quranRepository.getQuranPage(pageNumber + 1)

                nextResult.onSuccess { page ->
                    _uiState.value = _uiState.value.copy(nextPageData = page)
                }.onFailure {
                    _uiState.value = _uiState.value.copy(nextPageData = null)
                }
            } else {
                _uiState.value = _uiState.value.copy(nextPageData = null)
            }

            _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }

    /**
     * Get annotations for a specific page
     */
    fun getAnnotationsForPage(pageNumber: Int): List<QuranMarkAnnotation> {
        // A page with no marks gives an empty list rather than null.
        return _uiState.value.annotations[pageNumber] ?: emptyList()
    }

    /**
     * Get error count for a specific page
     */
    fun getErrorCountForPage(pageNumber: Int): Int {
        // Bookmarks are stored as marks but are not counted as errors. Example: two error marks
        // and one bookmark give 2.
        return getAnnotationsForPage(pageNumber).count { !it.isBookmark }
    }

    /**
     * These helpers read no instance state.
     */
    companion object {

        /**
         * Calculate preview of cart points
         */
        internal fun calculateCartPreview(items: List<CartItem>): CartPointPreview {
            // Float points are summed as Double and converted back. Example: two ziyadah items
            // worth 2.0 each and one murojaah item worth 1.0 give a total of 5.0, ziyadah 4.0,
            // murojaah 1.0 and itemCount 3.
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
                        count = items.size,
                        points = items.sumOf { it.earnedPoints.toDouble() }.toFloat()
                    )
                }

            // breakdown holds one entry per distinct pair of category and entry type, in order of
            // first appearance, each with its count and summed points. It is passed on as a new
            // ArrayList.
            return CartPointPreview(
                totalPoints = totalPoints,
                ziyadahPoints = ziyadahPoints,
                murojaahPoints = murojaahPoints,
                itemCount = items.size,
                breakdown = ArrayList(breakdown)
            )
        }

        /**
         * Generate unique memorizationId
         * Format: mem_[random long]_[random 4-digit number]
         */
        private fun generateMemorizationId(): String {
            // Random.nextLong can be negative, so the first part may carry a minus sign. The
            // suffix lies in 1000..9999 inclusive, and no check against existing ids is made.
            return "mem_${Random.nextLong()}_${(1000..9999).random(Random)}"
        }

        /**
         * Maps a grade to the weight that analyzeCartAyatItems averages. Its thresholds equal
         * these values, so A, B, C and D each map back to themselves.
         */
        internal fun getScoreValue(score: AssessmentScore): Float {
            return when (score) {
                AssessmentScore.A -> 1.0f
                AssessmentScore.B -> 0.8f
                AssessmentScore.C -> 0.6f
                AssessmentScore.D -> 0.4f
            }
        }
    }
}
