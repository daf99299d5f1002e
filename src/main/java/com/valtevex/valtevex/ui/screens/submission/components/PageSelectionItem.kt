/*
 * Draws one page of the page list as a card. A click reports the page number to
 * onTogglePageSelection, and everything inside the card, from checkbox to score pickers, is handed
 * to Content. The page's juz and its order within that juz are computed here from the page number
 * alone. When shouldHideSelector is true the card is disabled and Content also gets disableEditor.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * One page row of the page list: a card that toggles the page on click, with the checkbox,
 * labels and score selectors of Content inside. The current page is drawn on the primary
 * container.
 */
@Composable
fun PageSelectionItem(
    pageNumber: Int,
    isCurrentPage: Boolean,
    isSelectedForSubmission: Boolean,
    isCompleted: Boolean,
    isZiyadahCategory: Boolean,
    shouldHideSelector: Boolean,
    pageFirstAyah: String?,
    pageErrorCount: Int,
    memorizingScore: AssessmentScore,
    recitingScore: AssessmentScore,
    hideScoreSelector: Boolean,
    onTogglePageSelection: (Int) -> Unit,
    onPageScoreChange: (AssessmentScore, AssessmentScore) -> Unit
) {
    // This is recomputed from pageNumber on every recomposition, so the labels follow whatever
    // page is passed in without extra state.
    val (juzNumber, pageOrder) = QuranHelper.getJuzAndPageOrder(pageNumber)

    // A disabled card ignores clicks, so a page whose selector is hidden cannot be toggled.
    Card(
        onClick = { onTogglePageSelection(pageNumber) },
        enabled = !shouldHideSelector,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (isCurrentPage)
                MaterialTheme.colorScheme.primaryContainer
            else
                MaterialTheme.colorScheme.surface
        )
    ) {
        // onPageScoreChange is passed through unchanged as onScoreChanged, so it receives whatever
        // score pair Content reports.
        Content(
            isCurrentPage = isCurrentPage,
            isSelected = isSelectedForSubmission,
            disableEditor = shouldHideSelector,
            hideScoreSelector = hideScoreSelector,
            isCompleted = isCompleted,
            isZiyadahCategory = isZiyadahCategory,
            juzNumber = juzNumber,
            pageOrder = pageOrder,
            firstAyahText = pageFirstAyah,
            pageNumber = pageNumber,
            errorCount = pageErrorCount,
            memorizingScore = memorizingScore,
            onScoreChanged = onPageScoreChange,
            recitingScore = recitingScore
        )
    }
}
