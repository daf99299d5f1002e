/*
 * Renders one lazy-list row for the page at items[index]. It derives that page's completed,
 * current and selected flags, its error count, its saved scores and its preview text from the
 * passed-in state and callbacks. It then builds a toggle callback and a score-change adapter and
 * hands everything to PageSelectionItem. Because it reads completedPages, internalCurrentPage and
 * pageFirstAyahs through their .value, the row recomposes when any of them changes.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.PageSelection

/**
 * Content composable for page selection row
 */
@Composable
internal fun LazyItemScope.PageSelectionRowContent(
    items: List<Int>,
    index: Int,
    selectedCategory: SubmissionType,
    getErrorCountForPage: (Int) -> Int,
    selectedPages: List<PageSelection>,
    hideScoreSelector: Boolean,
    onSelectionChanged: (List<PageSelection>) -> Unit,
    onPageScoreChanged: (Int, AssessmentScore, AssessmentScore) -> Unit,
    completedPages: MutableState<Set<Int>>,
    internalCurrentPage: MutableState<Int>,
    pageFirstAyahs: MutableState<Map<Int, String>>
) {
    // index must lie within items, or this throws.
    val pageNumber = items[index]

    // Determine page state
    val isCompleted = pageNumber in completedPages.value
    // Ziyadah together with isCompleted decides shouldHideSelector, and the toggle also uses it to
    // block completed pages.
    val isZiyadahCategory = selectedCategory == SubmissionType.ZIYADAH
    // Called on every recomposition of the row, so it should be cheap.
    val pageErrorCount = getErrorCountForPage(pageNumber)
    // Null when the page is not selected; both scores then fall back to AssessmentScore.A in the
    // PageSelectionItem call.
    val pageSelection = selectedPages.find { it.pageNumber == pageNumber }
    // Exactly one row is current at a time, the one matching internalCurrentPage.
    val isCurrentPage = pageNumber == internalCurrentPage.value
    // Matches by page number, the same way the toggle decides between select and deselect.
    val isSelectedForSubmission = selectedPages.any { it.pageNumber == pageNumber }

    // Hide selector for pages already completed in Ziyadah
    val shouldHideSelector = isCompleted && isZiyadahCategory

    // Create callbacks
    val togglePageSelection: (Int) -> Unit = remember(isZiyadahCategory, selectedPages, onSelectionChanged) {
        // Rebuilt whenever selectedPages changes, so the toggle always works on the current list;
        // completedPages is not a key but is read through its state at click time.
        PageSelectionToggle(isZiyadahCategory, selectedPages, onSelectionChanged, completedPages)
    }

    // ✅ Adapter for page score change - call original with (pageNumber, memScore, recScore)
    val onScoreChange: (AssessmentScore, AssessmentScore) -> Unit = remember(onPageScoreChanged, pageNumber) {
        { memorizingScore: AssessmentScore, recitingScore: AssessmentScore ->
            onPageScoreChanged(pageNumber, memorizingScore, recitingScore)
        }
    }

    // ✅ Get first ayah text for preview
    val pageFirstAyah = pageFirstAyahs.value[pageNumber]

    // Render page selection item
    PageSelectionItem(
        pageNumber = pageNumber,
        isCurrentPage = isCurrentPage,
        isSelectedForSubmission = isSelectedForSubmission,
        isCompleted = isCompleted,
        isZiyadahCategory = isZiyadahCategory,
        shouldHideSelector = shouldHideSelector,
        pageFirstAyah = pageFirstAyah,
        pageErrorCount = pageErrorCount,
        memorizingScore = pageSelection?.memorizingScore ?: AssessmentScore.A,
        recitingScore = pageSelection?.recitingScore ?: AssessmentScore.A,
        hideScoreSelector = hideScoreSelector,
        onTogglePageSelection = togglePageSelection,
        onPageScoreChange = onScoreChange
    )
}
