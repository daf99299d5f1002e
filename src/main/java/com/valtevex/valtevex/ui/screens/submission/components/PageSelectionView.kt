/*
 * Shows the pages of one juz as a scrollable list under a juz/page picker. Its own copies of juz,
 * page order and current page are rebuilt whenever the matching parameter changes. The picker
 * callbacks update those copies and report the new page through onPageChangeRequested. A new juz
 * yields a new page range, which reloads each page's first ayah and, in the Ziyadah category, the
 * student's completed pages. Rows are drawn by PageSelectionRowContent, and each score edit
 * becomes a whole new pageSelections list for onPageSelectionChanged.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.components.QuranPagePicker
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import org.koin.compose.koinInject

/**
 * The pages of one juz as selectable rows, with a juz/page picker on top. Selecting or scoring a
 * page reports the whole new list. In Ziyadah, pages the student has already completed are shown
 * as done and cannot be selected.
 */
@Composable
fun PageSelectionView(
    currentJuz: Int,
    currentPageOrder: Int,
    currentPageNumber: Int,
    pageSelections: List<PageSelection>,
    selectedCategory: SubmissionType,
    isZiyadahCompleted: Boolean,
    onPageSelectionChanged: (List<PageSelection>) -> Unit,
    onPageChangeRequested: (Int) -> Unit,
    student: Student?,
    getErrorCountForPage: (Int) -> Int,
) {
    val quranRepository = koinInject<QuranRepository>()
    val memorizationRepository = koinInject<MemorizationRepository>()

    // remember is keyed on the parameter, so local edits hold until the caller passes a different
    // value, which rebuilds the state from that value.
    val juz = remember(currentJuz) { mutableStateOf(currentJuz) }
    val pageOrder = remember(currentPageOrder) { mutableStateOf(currentPageOrder) }
    val internalCurrentPage = remember(currentPageNumber) { mutableStateOf(currentPageNumber) }
    // These three start empty each time the view enters composition and are filled by the effects
    // below.
    val completedPages = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val pageFirstAyahs = remember { mutableStateOf<Map<Int, String>>(emptyMap()) }
    val isLoadingAyahs = remember { mutableStateOf(false) }

    // Page range of the juz shown: juz 1 starts at page 1 and juz 30 ends at page 604
    val pages = remember(juz.value) {
        // Juz 2 to 29 are taken as 20 pages each, counted from page 2. For example, juz 3 gives
        // pages 42 to 61, juz 1 gives 1 to 21, and juz 30 gives 582 to 604.
        val startPage = if (juz.value == 1) 1 else (juz.value - 1) * 20 + 2
        val endPage = if (juz.value == 30) 604 else juz.value * 20 + 1
        (startPage..endPage).toList()
    }
    val listState = rememberLazyListState()

    LaunchedEffect(pages) {
        // The effect restarts whenever pages changes, that is on each juz change, and the run for
        // the previous range is cancelled.
        loadFirstAyahs(pages, isLoadingAyahs, quranRepository, pageFirstAyahs)
    }

    // Completed Ziyadah pages of this juz, as page numbers
    LaunchedEffect(juz.value, selectedCategory, student?.studentId) {
        val studentId = student?.studentId
        // Outside Ziyadah, or with no student, the set is cleared, so no row is marked done.
        completedPages.value = if (studentId != null && selectedCategory == SubmissionType.ZIYADAH) {
            // Requests page orders 1 through pages.size of this juz and turns each returned
            // juz/order pair into a page number. A failed result counts as no completed pages.
            memorizationRepository.checkZiyadahCompletionInRange(studentId, juz.value, 1, juz.value, pages.size)
                .getOrNull().orEmpty()
                .map { (doneJuz, doneOrder) -> QuranHelper.getPageNumber(doneJuz, doneOrder) }
                .toSet()
        } else {
            emptySet()
        }
    }

    // Scrolls the current page into view. A page outside this juz's range gives index -1, and the
    // list does not move.
    LaunchedEffect(pages, internalCurrentPage.value) {
        val index = pages.indexOf(internalCurrentPage.value)
        if (index >= 0) listState.scrollToItem(index)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each callback sets one of juz, order or page and derives the others with QuranHelper. A
        // juz change keeps the current order and also swaps the page range.
        QuranPagePicker(
            selectedJuz = juz.value,
            selectedPageOrder = pageOrder.value,
            selectedPageNumber = internalCurrentPage.value,
            onJuzChange = { newJuz ->
                juz.value = newJuz
                internalCurrentPage.value = QuranHelper.getPageNumber(newJuz, pageOrder.value)
                onPageChangeRequested(internalCurrentPage.value)
            },
            onPageOrderChange = { newOrder ->
                pageOrder.value = newOrder
                internalCurrentPage.value = QuranHelper.getPageNumber(juz.value, newOrder)
                onPageChangeRequested(internalCurrentPage.value)
            },
            onPageNumberChange = { page ->
                internalCurrentPage.value = page
                val (newJuz, newOrder) = QuranHelper.getJuzAndPageOrder(page)
                juz.value = newJuz
                pageOrder.value = newOrder
                onPageChangeRequested(page)
            }
        )
        // The badge depends only on the isZiyadahCompleted flag from the caller, not on
        // completedPages.
        if (isZiyadahCompleted) {
            Surface(shape = RoundedCornerShape(8.dp), color = Color(0xFF4CAF50)) {
                pageCompletedBadgeLabel()
            }
        }
        LazyColumn(
            modifier = Modifier.weight(1f).padding(top = 2.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The row count follows the juz range, and each row receives the whole range plus its
            // own index.
            items(pages.size) { index ->
                PageSelectionRowContent(
                    items = pages,
                    index = index,
                    selectedCategory = selectedCategory,
                    getErrorCountForPage = getErrorCountForPage,
                    selectedPages = pageSelections,
                    hideScoreSelector = false,
                    onSelectionChanged = onPageSelectionChanged,
                    onPageScoreChanged = { page, memorizingScore, recitingScore ->
                        onPageSelectionChanged(
                            pageSelections.map {
                                // Both scores of the matching page are replaced at once. A page
                                // missing from pageSelections gets nothing, because map adds no
                                // entries.
                                if (it.pageNumber == page) it.copy(memorizingScore = memorizingScore, recitingScore = recitingScore) else it
                            }
                        )
                    },
                    completedPages = completedPages,
                    internalCurrentPage = internalCurrentPage,
                    pageFirstAyahs = pageFirstAyahs
                )
            }
        }
    }
}
