/*
 * Drives a Quran reading-evaluation screen for one student. In live mode an educator marks reading
 * errors and one END bookmark on mushaf pages. In history mode the screen shows the annotations of
 * earlier sessions. Nearly all state sits in one ReadingEvaluationUiState inside a
 * MutableStateFlow, and each change replaces that whole value, so the screen observes a single
 * stream. On creation the view model loads the first sessions of the history and scans up to six
 * recent sessions for a bookmark, so it can reopen the page where reading stopped. saveEvaluation
 * sends the marks, the bookmark and the notes in one request, then uploads any captured photo,
 * clears the live data and switches to history.
 */
package com.valtevex.valtevex.ui.screens.reading.viewmodel

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.BookmarkType
import com.valtevex.valtevex.shared.model.CapturedPhoto
import com.valtevex.valtevex.shared.model.CreateReadingSessionRequest
import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.shared.model.MarkType
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.SessionType
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.UploadPhotoRequest
import com.valtevex.valtevex.shared.model.getDisplayName
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import androidx.compose.runtime.mutableStateMapOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReadingEvaluationViewModel(
    private val student: Student,
    private val repository: ReadingGuidanceRepository,
    private val quranRepository: QuranRepository,
    private val photoRepository: StudentPhotoRepository
) : ViewModel() {

    /**
     * The initial state carries the constructor student. resetEvaluation rebuilds exactly this
     * value, so a reset also drops any student set later by changeStudent.
     */
    private val _uiState = MutableStateFlow(ReadingEvaluationUiState(student = student))
    val uiState: StateFlow<ReadingEvaluationUiState> = _uiState.asStateFlow()

    /**
     * Prefers the student stored in the state, which changeStudent replaces, and falls back to the
     * constructor student when the state holds none. Every repository query in this class goes
     * through here, so queries follow the most recently chosen student.
     */
    private fun currentStudent() = _uiState.value.student ?: student

    // KONFIGURASI GRID

    private fun getLineCoordinates(lineNumber: Int): MarkCoordinates {
        val lineHeight = 1f / 15
        return MarkCoordinates(
            startX = 0f,
            startY = (lineNumber - 1) * lineHeight,
            endX = 1f,
            endY = lineNumber * lineHeight
        )
    }

    // Page is divided into 15 equal lines; returns 1-based line index for a tap
    private fun detectLine(tapY: Float, imageHeight: Int): Int {
        return (tapY / imageHeight / (1f / 15)).toInt() + 1
    }

    /**
     * Both loaders launch their own coroutines and run concurrently. The history list and the
     * bookmark page can therefore arrive in either order.
     */
    init {
        loadSessionHistory()
        loadLastSessionEndPage()
    }

    // ========================================
    // BOOKMARK: Load Last Session End Page
    // ========================================

    private fun loadLastSessionEndPage() {
        println("🔄 START loadLastSessionEndPage() for student ${student.studentId}")

        // Fetches one session per request at offsets 0 through 5, so at most six sessions are
        // inspected. A failed request or an empty page ends the search, because no further
        // sessions are expected. A session whose annotations fail to load is skipped, and the
        // search moves on to the next offset.
        viewModelScope.launch {
            // Start from newest to older session
            for (offset in 0..5) {
                // ambil 1 session per offset
                val result = repository.getStudentSessions(
                    studentId = currentStudent().studentId,
                    limit = 1,
                    offset = offset
                )

                // kalau gagal → stop loop
                if (result.isFailure) {
                    println("❌ No more sessions found. Stop.")
                    break
                }

                val session = result.getOrNull()?.firstOrNull()
                if (session == null) {
                    println("❌ Session list empty. Stop.")
                    break
                }

                val annotationsResult = repository.getAnnotationsByEvaluation(session.sessionId)
                if (annotationsResult.isFailure) continue

                val annotations = annotationsResult.getOrNull().orEmpty()
                // Takes the first annotation that is either flagged as a bookmark or typed END.
                // Its page is where the earlier reading stopped.
                val bookmark = annotations.find { it.isBookmark || it.bookmarkType == BookmarkType.END }

                if (bookmark != null) {

                    val startPage = session.startPage

                    val endPage = bookmark.pageNumber

                    println("📌 Start=$startPage End=$endPage (session ${session.sessionId})")

                    // The earlier end page becomes both the start marker for the new session and
                    // the page shown. saveEvaluation later uses startBookmarkPage as the start
                    // page when the new session has no marks.
                    _uiState.value = _uiState.value.copy(
                        startBookmarkPage = endPage,
                        currentPageNumber = endPage
                    )

                    // Fetches juz and surah metadata for the restored page. The return ends the
                    // coroutine, so older sessions are not searched once a bookmark is found.
                    loadQuranPage(endPage)
                    return@launch
                }
            }

            // If loop ends, nothing found
            println("⚠️ No bookmark found in last 6 sessions")
        }
    }


    // ========================================
    // QURAN API: Load Page Data
    // ========================================

    fun loadQuranPage(pageNumber: Int) {
        viewModelScope.launch {
            // The loading flag is cleared on every path below: on success with ayahs, on success
            // without ayahs, and on failure. This keeps the screen from staying in a loading
            // state. The method never changes currentPageNumber; callers set it themselves.
            _uiState.value = _uiState.value.copy(isLoadingQuranData = true)

            quranRepository.getQuranPage(pageNumber)
                .onSuccess { pageData ->
                    // ✅ Extract juz & page_order dari response
                    val firstAyah = pageData.data.ayahs.firstOrNull()
                    if (firstAyah != null) {
                        // Derives the page's position inside its juz from the first ayah's juz.
                        // For example, page 45 in juz 3 gives 45 - getJuzStartPage(3) + 1 = 45 -
                        // 42 + 1 = 4.
                        val currentPageInJuz = pageNumber - getJuzStartPage(firstAyah.juz) + 1

                        _uiState.value = _uiState.value.copy(
                            currentJuz = firstAyah.juz,
                            currentPageOrder = currentPageInJuz,
                            currentSurahName = firstAyah.surah.name,
                            isLoadingQuranData = false
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(isLoadingQuranData = false)
                    }
                }
                .onFailure { error ->
                    println("❌ Failed to load Quran page: ${error.message}")
                    _uiState.value = _uiState.value.copy(
                        isLoadingQuranData = false
                    )
                }
        }

    }

    /**
     * The starting page of each juz is computed rather than looked up. Juz 1 starts at page 1 and
     * juz 2 at page 22. Each later juz adds 20 pages, so juz 3 starts at 42 and juz 30 at 22 +
     * 28*20 = 582. loadQuranPage, updatePageOrder and updateJuz all rely on this mapping, so any
     * change to it moves their results together.
     */
    private fun getJuzStartPage(juz: Int): Int {
        // Simplified mapping (tepat untuk most juz)
        // Untuk akurasi 100%, gunakan mapping lengkap 1-30 juz
        return when (juz) {
            1 -> 1
            2 -> 22
            else -> 22 + (juz - 2) * 20 // Approximate (kadang meleset ±1-2 halaman)
        }
    }


    // Remove annotation from UI map
    private fun removeAnnotationFromUI(annotationId: String) {
        // Removes the id from every page, not just one. The filterValues step then drops pages
        // left with no marks, so those page numbers no longer appear among the map keys.
        val updatedAnnotations = _uiState.value.annotations.mapValues { (_, annotations) ->
            annotations.filter { it.id != annotationId }
        }.filterValues { it.isNotEmpty() } // Remove empty pages

        _uiState.value = _uiState.value.copy(annotations = updatedAnnotations)
    }

    // ========================================
    // PHOTO UPLOAD: Upload after save session
    // ========================================

    private suspend fun uploadPhoto(sessionId: String): Result<Unit> {
        // When no photo has been captured, this returns success without any request or state
        // change. That lets the save flow call it unconditionally.
        val photo = _uiState.value.capturedPhoto ?: return Result.success(Unit)

        println("📤 Uploading photo for session: $sessionId")
        // isUploadingPhoto is set before the request and cleared on both outcomes.
        _uiState.value = _uiState.value.copy(isUploadingPhoto = true)

        val request = UploadPhotoRequest(
            studentId = currentStudent().studentId,
            sessionId = sessionId,
            caption = null,
            imageData = photo.imageData,
            fileName = photo.fileName
        )

        val result = photoRepository.uploadPhoto(request)

        result.onSuccess {
            println("✅ Photo uploaded successfully")

            // The photo is cleared only after a successful upload. After a failure it stays in the
            // state together with the error message.
            _uiState.value = _uiState.value.copy(
                capturedPhoto = null,
                isUploadingPhoto = false,
                photoUploadError = null
            )
        }.onFailure { error ->
            println("❌ Photo upload failed: ${error.message}")
            _uiState.value = _uiState.value.copy(
                isUploadingPhoto = false,
                photoUploadError = error.message
            )
        }

        // Maps the repository's result to Result<Unit>, so callers see only success or the
        // original failure.
        return result.fold(
            onSuccess = { Result.success(Unit) },
            onFailure = { Result.failure(it) }
        )
    }

    // ========================================
    // PHOTO CALLBACKS
    // ========================================

    fun onPhotoCapture(photo: CapturedPhoto) {
        // The size is shown in whole kilobytes through integer division. For example, 2,500 bytes
        // shows as 2KB, and anything under 1,024 bytes shows as 0KB.
        println("📸 Photo captured: ${photo.fileName}, size: ${photo.imageData.size / 1024}KB")
        // A new capture replaces any earlier photo. Only one photo is held per session, and any
        // earlier upload error is cleared with it.
        _uiState.value = _uiState.value.copy(
            capturedPhoto = photo,
            photoUploadError = null
        )
    }

    fun onPhotoRemove() {
        println("🗑️ Photo removed")
        _uiState.value = _uiState.value.copy(
            capturedPhoto = null,
            photoUploadError = null
        )
    }

    fun clearPhotoError() {
        _uiState.value = _uiState.value.copy(photoUploadError = null)
    }

    // ========================================
    // LIVE MODE: Add Annotation
    // ========================================

    // addAnnotation dengan default parameters untuk error linking
    fun addAnnotation(
        coordinates: MarkCoordinates,
        aspect: AspectCategory,
        educatorId: String,
        userId: String,
        errorDetailId: String? = null,
        customNote: String? = null,
    ) {
        // The mark is stored under whatever page is current when this runs. Any page change must
        // therefore reach currentPageNumber before the mark is added.
        val pageNumber = _uiState.value.currentPageNumber
        val newAnnotation = QuranMarkAnnotation(
            evaluationId = "",
            pageNumber = pageNumber,
            aspectCategory = aspect,
            markType = MarkType.CIRCLE,
            coordinates = coordinates,
            isBookmark = false,
            errorDetailId = errorDetailId,
            customNote = customNote,
            createdBy = userId
        )

        // Marks for the page are kept in the order they were added; the new one goes last.
        // Building a fresh map rather than mutating the old one gives the StateFlow a new value to
        // emit.
        val pageAnnotations = _uiState.value.annotations[pageNumber].orEmpty()
        val updatedAnnotations = _uiState.value.annotations.toMutableMap().apply {
            put(pageNumber, pageAnnotations + newAnnotation)
        }

        _uiState.value = _uiState.value.copy(annotations = updatedAnnotations)

        println("📝 Added annotation: category=$aspect, detailId=$errorDetailId, note=${customNote?.take(20)}")
    }

    // ========================================
    // LIVE MODE: Confirm Pending Mark
    // ========================================

    fun confirmPendingMark(
        aspect: AspectCategory,
        educatorId: String,
        userId: String,
        errorDetailId: String? = null,
        customNote: String? = null
    ) {
        // Without a pending mark this does nothing. Otherwise the pending coordinates become a
        // real annotation and the pending mark is cleared afterward, so one tap yields at most one
        // mark.
        val pending = _uiState.value.pendingMark ?: return
        addAnnotation(
            coordinates = pending.coordinates,
            aspect = aspect,
            educatorId = educatorId,
            userId = userId,
            errorDetailId = errorDetailId,
            customNote = customNote
        )
        clearPendingMark()
    }

    // ========================================
    // LIVE MODE: Bookmark (Long-Press)
    // ========================================

    fun createPendingMark(coordinates: MarkCoordinates, screenPosition: Offset) {
        // Holds the tapped area and its screen position until confirmPendingMark turns it into an
        // annotation or clearPendingMark discards it. A second call replaces the first pending
        // mark.
        _uiState.value = _uiState.value.copy(
            pendingMark = PendingMark(coordinates, screenPosition)
        )
    }

    fun clearPendingMark() {
        _uiState.value = _uiState.value.copy(pendingMark = null)
    }

    // Places an END bookmark at a fixed point near the bottom of the current page
    fun createBookmarkOnCurrentPage(educatorId: String, userId: String) {
        val pageNumber = _uiState.value.currentPageNumber
        // Uses a virtual 1000x1000 image, so the position normalizes to (0.5, 0.95). The bookmark
        // box then spans x from 0.465 to 0.535 and y from 0.915 to 0.985, centered near the bottom
        // of the page.
        createEndBookmark(
            pageNumber = pageNumber,
            screenPos = Offset(500f, 950f),
            imageWidth = 1000,
            imageHeight = 1000,
            educatorId = educatorId,
            userId = userId
        )
        // Closes the bookmark alert, because the bookmark now exists. createEndBookmark has
        // already set the mode to NONE.
        _uiState.value = _uiState.value.copy(
            showBookmarkAlert = false,
            bookmarkMode = BookmarkCreationMode.NONE
        )
        println("📍 Auto-created bookmark on page $pageNumber")
    }

    fun dismissBookmarkAlert() {
        _uiState.value = _uiState.value.copy(
            showBookmarkAlert = false,
            bookmarkMode = BookmarkCreationMode.NONE
        )
        println("✖️ Bookmark alert dismissed")
    }

    fun hidePreviousBookmark() {
        // Hide previous bookmark from UI display (but keep in saved data)
        _uiState.value = _uiState.value.copy(showPreviousBookmark = false)

        println("👁️ Previous session bookmark hidden (UI only)")
    }

    fun setManualBookmarkMode() {
        // Closes the alert and sets MANUAL mode. The bookmark itself is placed later, through a
        // call to createEndBookmark with the pressed position.
        _uiState.value = _uiState.value.copy(
            showBookmarkAlert = false,
            bookmarkMode = BookmarkCreationMode.MANUAL
        )
        println("✋ Manual bookmark mode activated - user will long-press to place bookmark")
    }

    fun showBookmarkAlert() {
        _uiState.value = _uiState.value.copy(showBookmarkAlert = true)
        println("⚠️ Showing bookmark alert - no bookmark created yet")
    }

    @OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
    fun createEndBookmark(
        pageNumber: Int,
        screenPos: Offset,
        imageWidth: Int,
        imageHeight: Int,
        educatorId: String,
        userId: String
    ) {
        // Converts the pixel position to the 0..1 range of the page image, the same space as every
        // other mark's coordinates.
        val normX = screenPos.x / imageWidth
        val normY = screenPos.y / imageHeight

        // Draws a box 0.035 wide on each side of the point, clamped to the page. For example, a
        // press at (20, 500) on a 1000-pixel-square image gives normX 0.02, so startX becomes 0
        // instead of -0.015 and endX becomes 0.055.
        val coords = MarkCoordinates(
            startX = (normX - 0.035f).coerceIn(0f, 1f),
            startY = (normY - 0.035f).coerceIn(0f, 1f),
            endX = (normX + 0.035f).coerceIn(0f, 1f),
            endY = (normY + 0.035f).coerceIn(0f, 1f)
        )

        // Unlike error marks, the bookmark gets a random UUID here. removeAnnotation recognizes it
        // by comparing against this id.
        val bookmark = QuranMarkAnnotation(
            id = Uuid.random().toString(),
            evaluationId = "",
            pageNumber = pageNumber,
            aspectCategory = null,
            isBookmark = true,
            markType = MarkType.BOOKMARK,
            coordinates = coords,
            bookmarkType = BookmarkType.END,
            bookmarkLabel = "Selesai",
            createdBy = userId,
            createdAt = Clock.System.now().toEpochMilliseconds()
        )

        // ✅ Update state with persistent bookmark
        _uiState.value = _uiState.value.copy(
            currentBookmark = bookmark,
            hasEndBookmark = true,
            endBookmarkPage = pageNumber,
            hasBookmark = true,
            bookmarkMode = BookmarkCreationMode.NONE
        )

        println("📍 Created END bookmark on page $pageNumber")
        println("📌 Saved to currentBookmark state")
    }

    fun canSaveSession(): Boolean {
        // Saving requires an END bookmark. Deleting the bookmark, or a successful save, sets this
        // back to false.
        return _uiState.value.hasEndBookmark
    }

    // ========================================
    // EVALUATION SHEET
    // ========================================

    fun showEvaluationSheet() {
        _uiState.value = _uiState.value.copy(showEvaluationSheet = true)
    }

    fun hideEvaluationSheet() {
        _uiState.value = _uiState.value.copy(showEvaluationSheet = false)
    }

    // ========================================
    // LIVE MODE: Remove Annotation (Delete)
    // ========================================

    fun removeAnnotation(annotationId: String, pageNumber: Int) {
        // Check if it's a bookmark
        val isBookmark = _uiState.value.currentBookmark?.id == annotationId

        if (isBookmark) {
            // ✅ Remove current bookmark from local state only
            _uiState.value = _uiState.value.copy(
                currentBookmark = null,
                hasEndBookmark = false,
                endBookmarkPage = null,
                hasBookmark = false
            )
            println("🗑️ Current bookmark deleted - can create new one")
        } else {
            // ✅ Remove error mark from local state only (no API call)
            val pageAnnotations = _uiState.value.annotations[pageNumber] ?: return
            val updatedAnnotations = _uiState.value.annotations.toMutableMap().apply {
                put(pageNumber, pageAnnotations.filter { it.id != annotationId })
            }

            _uiState.value = _uiState.value.copy(annotations = updatedAnnotations)
            println("🗑️ Error mark deleted")
        }
    }

    // ========================================
    // SESSION HISTORY: Load Selected Session's Data
    // ========================================

    fun selectHistorySession(session: ReadingGuidanceSession) {
        viewModelScope.launch {
            try {
                // The selected session is stored before loading begins, so the screen can show
                // which session is pending while annotations load.
                _uiState.value = _uiState.value.copy(
                    isLoadingHistory = true,
                    selectedHistorySession = session
                )

                println("📖 Loading annotations for session ${session.sessionId}")

                // Result failures are handled in onFailure. Exceptions thrown outside the Result
                // are handled by the catch below. Both paths clear isLoadingHistory and set a
                // user-facing message.
                repository.getAnnotationsByEvaluation(session.sessionId)
                    .onSuccess { annotations ->
                        println("✅ Loaded ${annotations.size} annotations from session")

                        // Groups annotations by page so the history view can look up a page
                        // directly, the same shape as the live annotations map.
                        val allAnnotationsMap = annotations.groupBy { it.pageNumber }

                        // Opens history on the highest annotated page. For example, marks on pages
                        // 12, 15 and 13 open page 15. A session with no annotations opens page 1.
                        val lastPageNumber = annotations.maxByOrNull { it.pageNumber }?.pageNumber ?: 1

                        _uiState.value = _uiState.value.copy(
                            isLoadingHistory = false,
                            historyAnnotations = allAnnotationsMap,
                            historyCurrentPageNumber = lastPageNumber
                        )

                        println("📄 History view set to page $lastPageNumber")
                    }
                    .onFailure { error ->
                        println("❌ Failed to load session annotations: ${error.message}")
                        _uiState.value = _uiState.value.copy(
                            isLoadingHistory = false,
                            errorMessage = "Gagal memuat data sesi: ${error.message}"
                        )
                    }
            } catch (e: Exception) {
                println("❌ Error loading session annotations: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    isLoadingHistory = false,
                    errorMessage = "Terjadi kesalahan: ${e.message}"
                )
            }
        }
    }

    /**
     * The view mode switches first, whether or not data is present.
     */
    fun switchToHistoryMode() {
        println("📚 Switching to History View mode")
        _uiState.value = _uiState.value.copy(viewMode = ViewMode.HISTORY_VIEW)

        // Load history if needed
        if (_uiState.value.sessionHistory.isEmpty()) {
            loadSessionHistory()
            return
        }

        // ✅ Auto-select first session if no session is currently selected
        if (_uiState.value.selectedHistorySession == null && _uiState.value.sessionHistory.isNotEmpty()) {
            println("📌 Auto-selecting first session (state was reset)")
            selectHistorySession(_uiState.value.sessionHistory.first())
        }
    }

    // ========================================
    // MODE SWITCHING: History ↔ Live Evaluation
    // ========================================

    fun switchToLiveMode() {
        println("🔄 Switching to Live Evaluation mode")
        _uiState.value = _uiState.value.copy(viewMode = ViewMode.LIVE_EVALUATION)
    }

    fun loadSessionHistory() {
        viewModelScope.launch {
            // isSaving doubles as the loading flag here. Any earlier error message is cleared when
            // the reload starts.
            _uiState.value = _uiState.value.copy(isSaving = true, errorMessage = null)

            // Fetches only the first 3 sessions and replaces the whole list. Sessions added
            // earlier by loadMoreSessions are dropped on every reload.
            repository.getStudentSessions(
                studentId = currentStudent().studentId,
                limit = 3,
                offset = 0
            ).onSuccess { sessions ->
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    sessionHistory = sessions,
                    sessionHistoryOffset = sessions.size,
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    errorMessage = error.message,
                )
            }
        }
    }

    // ========================================
    // SESSION HISTORY: Load More Sessions (Pagination)
    // ========================================

    fun loadMoreSessions() {
        viewModelScope.launch {
            try {
                // The offset is read before the request. The next offset is computed from this
                // value, not from the state at completion.
                val newOffset = _uiState.value.sessionHistoryOffset
                _uiState.value = _uiState.value.copy(isLoadingMoreSessions = true)

                println("🔄 Loading more sessions (offset: $newOffset)")

                repository.getStudentSessions(
                    studentId = currentStudent().studentId,
                    limit = 20,
                    offset = newOffset
                ).onSuccess { sessions ->
                    val sortedSessions = sessions.sortedBy { it.createdAt }
                    println("✅ Loaded ${sortedSessions.size} more sessions")

                    val updatedHistory = _uiState.value.sessionHistory + sortedSessions

                    // The offset always advances by the full limit of 20. hasMoreSessions stays
                    // true only when a full batch came back. For example, from offset 3, a batch
                    // of 20 gives offset 23 with more to load, while a batch of 7 also gives
                    // offset 23 but no more.
                    _uiState.value = _uiState.value.copy(
                        isLoadingMoreSessions = false,
                        sessionHistory = updatedHistory,
                        sessionHistoryOffset = newOffset + 20,
                        hasMoreSessions = sessions.size == 20, // If less than limit, no more sessions
                    )
                }.onFailure { error ->
                    println("❌ Failed to load more sessions: ${error.message}")
                    _uiState.value = _uiState.value.copy(
                        isLoadingMoreSessions = false,
                        errorMessage = "Gagal memuat lebih banyak sesi: ${error.message}"
                    )
                }
            } catch (e: Exception) {
                println("❌ Error loading more sessions: ${e.message}")
                _uiState.value = _uiState.value.copy(
                    isLoadingMoreSessions = false,
                    errorMessage = "Terjadi kesalahan: ${e.message}"
                )
            }
        }
    }

    // ========================================
    // PAGE NAVIGATION: Update Current Page Number
    // ========================================

    fun updatePageNumber(pageNumber: Int) {
        // The page number changes at once, and the juz, page-order and surah fields follow only
        // when loadQuranPage finishes. Marks added in between go on the new page.
        _uiState.value = _uiState.value.copy(currentPageNumber = pageNumber)
        loadQuranPage(pageNumber)
    }

    fun updateHistoryPageNumber(pageNumber: Int) {
        _uiState.value = _uiState.value.copy(historyCurrentPageNumber = pageNumber)
        println("📄 History page updated to: $pageNumber")
    }

    // ===== PAGE ORDER UPDATE =====
    // Called when user selects page order from dropdown
    fun updatePageOrder(pageOrder: Int) {
        // Converts the dropdown's page-within-juz back to a mushaf page number. For example, in
        // juz 3 (start 42), page order 5 gives 42 + 5 - 1 = 46. The result depends on currentJuz
        // from the most recent successful page load.
        val juzStartPage = getJuzStartPage(_uiState.value.currentJuz)
        val newPageNumber = juzStartPage + pageOrder - 1
        updatePageNumber(newPageNumber)
    }

    // ===== JUZ UPDATE =====
    // Called when user selects juz from dropdown
    fun updateJuz(juz: Int) {
        // Keeps the same position inside the newly chosen juz. For example, at page order 4,
        // switching to juz 4 (start 62) gives page 62 + 4 - 1 = 65.
        val newStartPage = getJuzStartPage(juz)
        val pageOrderInJuz = _uiState.value.currentPageOrder
        val newPageNumber = newStartPage + pageOrderInJuz - 1
        updatePageNumber(newPageNumber)
    }

    // ========================================
    // STEP 3: Catatan Guru
    // ========================================

    fun updateTeacherNotes(notes: String) {
        // Blank notes, voice-note URL and target are sent as null by saveEvaluation, so clearing a
        // field here removes it from the request.
        _uiState.value = _uiState.value.copy(teacherNotes = notes)
    }

    fun updateVoiceNoteUrl(url: String) {
        _uiState.value = _uiState.value.copy(voiceNoteUrl = url)
    }

    // ========================================
    // STEP 4: Target & Preview
    // ========================================

    fun updateNextTarget(target: String) {
        _uiState.value = _uiState.value.copy(nextTarget = target)
    }

    fun updateSessionType(type: SessionType) {
        _uiState.value = _uiState.value.copy(sessionType = type)
    }

    // ========================================
    // LIVE EVALUATION: Get Current Page Annotations & Stats
    // ========================================

    fun getCurrentPageAnnotations(): List<QuranMarkAnnotation> {
        // Reads marks for the current live page only. History annotations are kept separately in
        // historyAnnotations.
        return _uiState.value.annotations[_uiState.value.currentPageNumber] ?: emptyList()
    }

    fun getTotalErrors(): Int {
        // Counts error marks on all pages, skipping any annotation flagged as a bookmark. The END
        // bookmark lives outside this map, so it is never counted here.
        return _uiState.value.annotations.values
            .flatten()
            .count { !it.isBookmark }
    }

    fun getErrorCountByAspect(aspect: AspectCategory): Int {
        // The same count, limited to one aspect. Marks with no aspect are never counted here.
        return _uiState.value.annotations.values
            .flatten()
            .count { !it.isBookmark && it.aspectCategory == aspect }
    }

    // ========================================
    // AUTO-RESET: Reset Evaluation State
    // ========================================

    fun resetEvaluation() {
        // Replaces the entire state, including photo, marks, bookmark, history and selection, with
        // a fresh value built from the constructor student.
        _uiState.value = ReadingEvaluationUiState(student = student)
    }

    fun clearErrorMessage() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun clearSuccessMessage() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }

    // ========================================
    // ERROR SHEET
    // ========================================

    fun toggleErrorSheet() {
        _uiState.value = _uiState.value.copy(isErrorSheetExpanded = !_uiState.value.isErrorSheetExpanded)
    }

    fun expandErrorSheet() {
        _uiState.value = _uiState.value.copy(isErrorSheetExpanded = true)
    }

    fun collapseErrorSheet() {
        _uiState.value = _uiState.value.copy(isErrorSheetExpanded = false)
    }

    // ========================================
    // CHANGE STUDENT
    // ========================================

    fun changeStudent(newStudent: Student) {
        viewModelScope.launch {
            // The student is switched before either loader starts, so both query the new student.
            // The old student's live marks and bookmark are kept in the state.
            _uiState.value = _uiState.value.copy(student = newStudent)
            loadSessionHistory()
            loadLastSessionEndPage()
        }
    }

    // ========================================
    // DELETE SESSION
    // ========================================

    fun deleteSession(sessionId: String) {
        viewModelScope.launch {
            // isSaving serves as the busy flag while the deletion runs.
            _uiState.value = _uiState.value.copy(isSaving = true, errorMessage = null)

            repository.deleteSession(sessionId)
                .onSuccess {
                    println("✅ Session deleted successfully: $sessionId")

                    // Remove from session history list
                    val updatedHistory = _uiState.value.sessionHistory.filter { it.sessionId != sessionId }
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        sessionHistory = updatedHistory
                    )

                    loadSessionHistory()
                    // Searches again for the latest bookmark, because the deleted session may have
                    // held the page the next reading should start from.
                    loadLastSessionEndPage()
                    println("📚 Reloaded session history")
                }
                .onFailure { error ->
                    println("❌ Failed to delete session: ${error.message}")
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        errorMessage = "Gagal menghapus sesi: ${error.message}"
                    )
                }
        }
    }

    /**
     * Image URLs of pages shown as saved images instead of the live viewer, keyed by page number.
     * Nothing in the view model fills it, so every page is shown live.
     */
    val savedPageImageUrls = mutableStateMapOf<Int, String>()

    /**
     * The manual bookmark hint shows while the mode is MANUAL, so dismissing it leaves that mode.
     */
    fun dismissManualBookmarkHint() {
        // Leaves the bookmark alert flag unchanged and resets only the creation mode.
        _uiState.value = _uiState.value.copy(bookmarkMode = BookmarkCreationMode.NONE)
    }

    /**
     * saveEvaluation for the given student's classroom, suspending until it has succeeded or
     * failed; onSaved runs after a success. userName and userUid are accepted from the screen,
     * which passes its signed-in user; the educator id is what the session is saved under.
     */
    suspend fun saveSession(
        student: Student,
        userName: String,
        educatorId: String,
        userUid: String = "",
        onSaved: () -> Unit
    ) {
        // Converts the callback-based saveEvaluation into a suspending call. Both callbacks
        // complete the deferred, so await always returns once the save finishes. A failure is not
        // rethrown; it appears only as the state's errorMessage. The student parameter hides the
        // constructor property, and only its classroomId is used, while the saved studentId comes
        // from currentStudent.
        val done = CompletableDeferred<Unit>()
        saveEvaluation(
            educatorId = educatorId,
            classroomId = student.classroomId,
            onSuccess = { onSaved(); done.complete(Unit) },
            onError = { done.complete(Unit) }
        )
        done.await()
    }

    // ========================================
    // SAVE EVALUATION TO BACKEND
    // ========================================

    fun saveEvaluation(
        educatorId: String,
        classroomId: String? = null,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            // Clears any earlier error before the attempt. Every path below resets isSaving.
            _uiState.value = _uiState.value.copy(isSaving = true, errorMessage = null)

            try {
                // ✅ 1. Gabung error marks + saved bookmarks
                val errorMarksList = _uiState.value.annotations.values.flatten()
                val bookmarkToSave = _uiState.value.currentBookmark
                val annotationsList = if (bookmarkToSave != null) {
                    errorMarksList + bookmarkToSave
                } else {
                    errorMarksList
                }

                println(
                    "📝 Saving session with ${errorMarksList.size} error marks + " +
                        (if (bookmarkToSave != null) "1 bookmark" else "no bookmark")
                )

                // ✅ 2. Extract page range dari semua annotations + bookmark
                val allPages = buildSet {
                    addAll(_uiState.value.annotations.keys)
                    bookmarkToSave?.let { add(it.pageNumber) }
                }.sorted()

                // With no marks and no bookmark the set is empty, so the start falls back to the
                // page restored from the earlier session and the end becomes null. In that case
                // totalPages is null.
                val startPageInt = allPages.firstOrNull() ?: _uiState.value.startBookmarkPage
                val endPageInt = allPages.lastOrNull() ?: bookmarkToSave?.pageNumber


                // Total pages belajar
                val totalPages = if (startPageInt != null && endPageInt != null) {
                    endPageInt - startPageInt + 1
                } else null

                println("📄 Page range: $startPageInt - $endPageInt (total: $totalPages pages)")

                // ✅ 3. Generate surahsRead - ringkasan error per aspek
                val errorsByAspect = errorMarksList
                    .filter { it.aspectCategory != null }
                    .groupBy { it.aspectCategory!! }
                    .mapValues { it.value.size }

                // Build readable summary
                val surahsRead = buildString {
                    // Produces text such as "<aspect>: 2, <aspect>: 1". The trailing ", " is cut
                    // off, and an empty string is sent when there are no aspect errors.
                    if (errorsByAspect.isNotEmpty()) {
                        errorsByAspect.forEach { (aspect, count) ->
                            append("${aspect.getDisplayName()}: $count, ")
                        }
                        // Remove trailing comma
                        if (length > 2) setLength(length - 2)
                    }
                }

                // ✅ 4. Create request - PAKAI TEACHER NOTES DARI USER INPUT
                val request = CreateReadingSessionRequest(
                    studentId = currentStudent().studentId,
                    classroomId = classroomId,
                    educatorId = educatorId,
                    sessionType = _uiState.value.sessionType,
                    surahName = _uiState.value.currentSurahName,
                    startPage = startPageInt,
                    endPage = endPageInt,
                    totalPages = totalPages,
                    notes = surahsRead,
                    teacherNotes = _uiState.value.teacherNotes.takeIf { it.isNotBlank() },
                    voiceNoteUrl = _uiState.value.voiceNoteUrl.takeIf { it.isNotBlank() },
                    nextTarget = _uiState.value.nextTarget.takeIf { it.isNotBlank() },
                    aspectScores = emptyList(),
                    errorMarkers = emptyList(),
                    annotations = annotationsList
                )

                // ✅ 5. Call API
                repository.createSession(request)
                    .onSuccess { session ->
                        println("✅ Session saved successfully: ${session.sessionId}")
                        println("📊 Saved ${annotationsList.size} error marks across ${allPages.size} pages")

                        // ✅ Upload photo if exists (async in background)
                        viewModelScope.launch {
                            uploadPhoto(session.sessionId)
                        }

                        // ✅ Register newly created bookmark as "previous bookmark" for next session
                        val newlyCreatedBookmark = _uiState.value.currentBookmark

                        // ✅ Update state: LOCK live session, switch to History View
                        _uiState.value = _uiState.value.copy(
                            isSaving = false,
                            successMessage = "Evaluasi berhasil disimpan!",
                            lastSavedSessionId = session.sessionId,

                            // Clear live session data & bookmark button (session locked)
                            annotations = emptyMap(),
                            currentBookmark = null,
                            hasEndBookmark = false,
                            previousBookmark = newlyCreatedBookmark,
                            showPreviousBookmark = newlyCreatedBookmark != null,

                            // Switch to History View mode
                            viewMode = ViewMode.HISTORY_VIEW,
                        )

                        println("📌 Moved current bookmark to previous bookmark")
                        println("🔄 Ready for new session")
                        println("✅ Annotations cleared - ready for new evaluation session")
                        println("📚 Switching to History View after save")

                        // Reload session history
                        loadSessionHistory()

                        onSuccess()
                    }
                    .onFailure { error ->
                        println("❌ ReadingEvaluationViewModel: Failed to save: ${error.message}")
                        // A failure with no message falls back to a generic text. The same text
                        // goes to both the state and onError, so the screen and the caller report
                        // the same message.
                        val errorMsg = error.message ?: "Gagal menyimpan evaluasi"

                        _uiState.value = _uiState.value.copy(
                            isSaving = false,
                            errorMessage = errorMsg
                        )

                        onError(errorMsg)
                    }

            } catch (e: Exception) {
                // Exceptions thrown while building the request or calling the repository are
                // reported the same way as a failed Result. The live marks are kept so the save
                // can be retried.
                println("❌ ReadingEvaluationViewModel: Exception: ${e.message}")
                e.printStackTrace()
                val errorMsg = e.message ?: "Terjadi kesalahan"

                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    errorMessage = errorMsg
                )

                onError(errorMsg)
            }
        }
    }
}
