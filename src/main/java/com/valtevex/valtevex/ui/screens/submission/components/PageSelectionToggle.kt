/*
 * Serves as a row's click handler: given a page number, it removes that page from the selection if
 * present, or appends a new entry for it. It passes the resulting list to onSelectionChanged and
 * never changes selectedPages itself.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.PageSelection

internal class PageSelectionToggle(val isZiyadahCategory: Boolean, val selectedPages: List<PageSelection>, val onSelectionChanged: (List<PageSelection>) -> Unit, val completedPages: MutableState<Set<Int>>) : Function1<Int, Unit> {
    override fun invoke(page: Int) {
        // In Ziyadah a completed page cannot be toggled at all; in other categories every page
        // can.
        if (!isZiyadahCategory || page !in completedPages.value) {
            val (juz, pageInJuz) = QuranHelper.getJuzAndPageOrder(page)
            // A newly selected page starts with both scores A.
            val newSelection = PageSelection(juz, pageInJuz, page, AssessmentScore.A, AssessmentScore.A)

            val currentSelection = selectedPages.find { it.pageNumber == page }

            if (currentSelection != null) {
                // Deselect page
                onSelectionChanged(selectedPages.filter { it.pageNumber != page })
            } else {
                // Select page
                onSelectionChanged(selectedPages + newSelection)
            }
        }
    }
}
