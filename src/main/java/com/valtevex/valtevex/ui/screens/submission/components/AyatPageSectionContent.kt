/*
 * Renders one section of the ayat selection list: the page before, after or at the current page,
 * chosen by variant. The constructor holds page data, selection state and callbacks. Content runs
 * inside a lazy list item, works out the page number, its completion state, data and error count,
 * and passes them to PageSection. Ayat toggles are ignored when ziyadah mode meets a completed
 * page.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.Ayah
import com.valtevex.valtevex.shared.model.quran.QuranData
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.SubmissionHelpersKt

/**
 * Item content for the previous, next or current page section of the ayat selection list
 */
class AyatPageSectionContent(
    private val variant: Int, // 0 = previous, 1 = next, 2 = current
    private val currentPageNumber: Int,
    private val selectedCategory: SubmissionType,
    private val previousPageData: Any?, // QuranPageModel, or QuranData for the current page
    private val selectedAyats: List<AyatSelection>,
    private val getErrorCountForPage: (Int) -> Int,
    private val onSelectionChanged: (Any?) -> Unit,
    private val completedPages: MutableState<Set<Int>>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Variant 0 maps to currentPageNumber minus 1 and variant 1 to plus 1; any other value
        // keeps the page itself. For example, page 10 with variant 0 gives 9.
        val scrollPageNumber = currentPageNumber + (when (variant) { 0 -> -1; 1 -> 1; else -> 0 })
        val isScrollPageComplete = completedPages.value.contains(scrollPageNumber)
        val isZiyadahMode = (selectedCategory == SubmissionType.ZIYADAH)
        // Variant 2 needs a QuranData; other variants need a QuranPageModel with non-null data, or
        // this cast throws.
        val scrollPageData = if (variant == 2) previousPageData as QuranData else (previousPageData as QuranPageModel).data!!
        val scrollPageErrorCount = getErrorCountForPage(scrollPageNumber)
        // The keys rebuild the handler when the mode, completion, selection, page or callback
        // changes, so it never acts on stale values.
        val onScrollSelectionChanged = remember(isZiyadahMode, isScrollPageComplete, selectedAyats, scrollPageNumber, onSelectionChanged) {
            { new: Ayah, old: List<Ayah> ->
                if (!(isZiyadahMode && isScrollPageComplete)) {
                    SubmissionHelpersKt.toggleAyatSelection(new, old, selectedAyats, scrollPageNumber, onSelectionChanged)
                }
            }
        }
        // The seventh argument repeats the lock condition that the handler checks.
        PageSection(
            scrollPageNumber,
            scrollPageData,
            variant == 2,
            isScrollPageComplete,
            isZiyadahMode,
            selectedAyats,
            isZiyadahMode && isScrollPageComplete,
            scrollPageErrorCount,
            onScrollSelectionChanged
        )
    }
}
