/*
 * Two function objects that each fill a LazyListScope when invoked. The first adds a search
 * header, then one keyed row per page model, then, under a condition, an empty-state item. That
 * item receives the shared MutableState holders themselves so it can write to them. The second
 * adds one unkeyed row per page number and gives each row the same selection data and state
 * holders. Both read state values only while invoke runs, so the items they emit reflect the
 * values at that moment.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * Because it implements (LazyListScope) -> Unit, an instance can be passed wherever a lazy list
 * content lambda is expected.
 */
private class PageSelectionListContent(
    private val list: List<QuranPageModel>,
    private val hideGrading: Boolean,
    private val searchQuery: MutableState<String>,
    private val onSearchQueryChange: (QuranPageModel, Boolean) -> Unit,
    private val onAddCustomPages: () -> Unit,
    private val isSearchVisible: MutableState<Boolean>,
    private val isSetExpanded: MutableState<Boolean>,
    private val defaultSelection: MutableState<String>,
    private val scrollTargetSurah: MutableState<Int?>,
    private val pendingSelection: MutableState<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { PageListSearchHeader(list, hideGrading, searchQuery) }
        // Row keys come from pageNumber, so each page number must appear only once in list,
        // because Compose rejects duplicate keys at runtime.
        scope.items(items = list, key = { it.pageNumber }) { q ->
            PageListItemRow(q, onSearchQueryChange, onAddCustomPages)
        }
        // The empty state is only offered while the search is open, idle and without a query
        if (isSearchVisible.value) {
            // For example, with the search visible, the set collapsed, a query of "  " and grading
            // shown, the item is added. A query of "2", an expanded set or hideGrading set to true
            // each skip it.
            if (!isSetExpanded.value && searchQuery.value.isBlank() && !hideGrading) {
                scope.item {
                    NoResultsEmptyState(
                        isSetExpanded,
                        isSearchVisible,
                        searchQuery,
                        defaultSelection,
                        scrollTargetSurah,
                        pendingSelection
                    )
                }
            }
        }
    }
}

/**
 * These items have no key, so rows are identified by position, and any per-row state follows the
 * index when pages is reordered.
 */
private class PageSelectionItemsContent(
    private val pages: List<Int>,
    private val type: SubmissionType,
    private val onPageClick: (Int) -> Unit,
    private val selectedPages: List<Int>,
    private val hideGrading: Boolean,
    private val onCreatePageClick: (Int) -> Unit,
    private val onScoreChange: (Int, AssessmentScore, AssessmentScore) -> Unit,
    private val expandedPageState: MutableState<*>,
    private val scoreDialogState: MutableState<*>,
    private val markersState: MutableState<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(pages) { page ->
            PageSelectionListItem(
                page,
                type,
                onPageClick,
                selectedPages,
                hideGrading,
                onCreatePageClick,
                onScoreChange,
                expandedPageState,
                scoreDialogState,
                markersState
            )
        }
    }
}
