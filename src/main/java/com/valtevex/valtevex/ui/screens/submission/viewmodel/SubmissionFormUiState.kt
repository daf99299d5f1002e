package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.CapturedPhoto
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection

/**
 * Every field except isPhotoExpanded, book and isCartEnabled must be given explicitly. The error count below is recomputed
 * on each read from all annotation lists, whatever their key.
 */
data class SubmissionFormUiState(
    val student: Student?,
    val selectedCategory: SubmissionType,

    // Quran navigation state
    val currentJuz: Int,
    val currentPageOrder: Int,
    val currentPageNumber: Int,

    // Quran page data
    val quranPageData: QuranPageModel?,
    val isLoadingQuranData: Boolean,
    val quranError: String?,

    // Adjacent pages
    val previousPageData: QuranPageModel?,
    val nextPageData: QuranPageModel?,
    val isLoadingAdjacentPages: Boolean,

    // Submission editor
    val showSubmissionEditor: Boolean,
    val selectedEntry: SubmissionEntry,
    val ayatSelections: List<AyatSelection>,
    val pageSelections: List<PageSelection>,
    val juzSelections: List<JuzSelection>,
    val memorizingScore: AssessmentScore,
    val recitingScore: AssessmentScore,
    val isCheckingZiyadahCompletion: Boolean,
    val isZiyadahCompleted: Boolean,
    val checkingZiyadahError: String?,

    // Saving
    val isSaving: Boolean,
    val successMessage: String?,
    val lastSubmissionPoints: SubmissionPointsInfo?,

    val isLoading: Boolean,
    val error: String?,

    // Photo capture
    val capturedPhoto: CapturedPhoto?,
    val isUploadingPhoto: Boolean,
    val photoUploadError: String?,

    // Quran annotations (bookmarks and errors)
    val annotations: Map<Int, List<QuranMarkAnnotation>>,
    val pendingMark: SubmissionPendingMark?,

    val cartItems: List<CartItem>,
    val cartPointPreview: CartPointPreview?,
    val isCartExpanded: Boolean,
    val isPhotoExpanded: Boolean = false,
    // Book preference; the cart is enabled for an ayat book
    val book: String = "",
    val isCartEnabled: Boolean = false,
    val currentCategory: SubmissionType
) {
    /**
     * Names only the surah of the page's first ayah, so a page that starts a new surah partway
     * through still shows the earlier one. It is an empty string while page data is null or the
     * page has no ayahs.
     */
    val currentSurahName: String
        get() = quranPageData?.data?.ayahs?.firstOrNull()?.surah?.name ?: ""

    // Counts error marks, skipping bookmarks and marks without an aspect category
    val totalErrorCount: Int
        get() = annotations.values.flatten().count { it.isErrorMark }
}
