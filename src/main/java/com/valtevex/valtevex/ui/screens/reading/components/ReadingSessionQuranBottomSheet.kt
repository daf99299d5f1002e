/*
 * Shows the Quran pages of one reading session in a read-only modal bottom sheet. The page list
 * comes from the session's start and end page, or from the annotated page numbers when either end
 * is missing. The sheet owns the pager state and the current page number, and hands them to the
 * top bar and the content. A top-bar dropdown shows the current page and scrolls the pager to a
 * chosen page. An effect keyed on the pager's index keeps that number in step with swipes, and the
 * body shows a skeleton, an empty state or the annotated pages.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import com.valtevex.valtevex.ui.theme.quranBackground
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

/**
 * Shared state lives here: the page list, the pager and the displayed page number are all derived
 * or remembered in this function and passed down, so the top bar and pager always work on the same
 * list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingSessionQuranBottomSheet(
    session: ReadingGuidanceSession,
    annotations: Map<Int, List<QuranMarkAnnotation>>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With partial expansion skipped and sheet gestures disabled below, the sheet opens fully and
    // closes only through onDismissRequest or the close button.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // Recomputed when session or annotations change; a range of 3 to 5 gives [3, 4, 5], and with
    // no range annotation keys {10, 2} give [2, 10]; an end page below the start page gives an
    // empty list.
    val pages = remember(session, annotations) {
        if (session.startPage != null && session.endPage != null) {
            (session.startPage!!..session.endPage!!).toList()
        } else {
            annotations.keys.sorted()
        }
    }

    // The page count lambda reads pages, so the pager's count follows the list.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // Falls back to 1 when there are no pages; this remember has no keys, so it is not reset when
    // pages changes, and only the effect below updates it.
    var currentPageNumber by remember { mutableStateOf(pages.firstOrNull() ?: 1) }
    
    // Counts only annotations with a non-null aspectCategory and drops pages whose count would be
    // zero; a page 4 with three annotations, two of them categorised, maps to 4 to 2.
    val errorCountByPage = remember(annotations) {
        annotations.mapValues { entry ->
            entry.value.filter { it.aspectCategory != null }
        }.filter { it.value.isNotEmpty() }.mapValues { it.value.size }
    }

    // Re-runs whenever the pager lands on a new index; the bounds check skips indices outside the
    // current list.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage in pages.indices) {
            currentPageNumber = pages[pagerState.currentPage]
        }
    }

    // Needed because animateScrollToPage suspends and the page-select callback is not a coroutine.
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        containerColor = MaterialTheme.colorScheme.quranBackground,
        dragHandle = null
    ) {
        Scaffold(
            modifier = Modifier.fillMaxHeight(0.85f),
            containerColor = MaterialTheme.colorScheme.quranBackground,
            topBar = {
                HistorySessionTopBar(
                    session = session,
                    currentPageNumber = currentPageNumber,
                    pages = pages,
                    errorCountByPage = errorCountByPage,
                    onPageSelect = { pageNumber ->
                        scope.launch {
                            // Converts a page number into a pager index: with pages [3, 4, 5],
                            // choosing page 5 scrolls to index 2.
                            pagerState.animateScrollToPage(pages.indexOf(pageNumber))
                        }
                    },
                    onDismiss = onDismiss
                )
            },
        ) { paddingValues ->
            if (isLoading) {
                // Loading takes precedence over both the empty and the content states.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentAlignment = Alignment.Center
                ) {
                    HistoryLoadingSkeleton()
                }
            } else if (annotations.isEmpty()) {
                // Reached when no annotations exist even if the session range has pages, so a
                // session with no marks shows this state instead of the pager.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentAlignment = Alignment.Center
                ) {
                    // The same onDismiss is passed for both callback arguments, so either one
                    // closes the sheet.
                    PerfectSessionEmptyState(
                        session,
                        onDismiss,
                        onDismiss
                    )
                }
            } else {
                HistorySessionContent(
                    session = session,
                    annotations = annotations,
                    availablePages = pages,
                    pagerState = pagerState,
                    paddingValues = paddingValues
                )
            }
        }
    }
}

/**
 * Maps each pager index to a page number through availablePages, so the list must be the same one
 * the pager state was built with.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HistorySessionContent(
    session: ReadingGuidanceSession,
    annotations: Map<Int, List<QuranMarkAnnotation>>,
    availablePages: List<Int>,
    pagerState: androidx.compose.foundation.pager.PagerState,
    paddingValues: PaddingValues
) {
    // Stops early with a message when the list is empty, so the pager never indexes an empty list.
    if (availablePages.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Tidak ada halaman dalam sesi ini",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Pages run right to left
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            reverseLayout = true
        ) { page ->
            val pageNumber = availablePages[page]
            // A page with no entry in the map renders with no marks.
            val pageAnnotations = annotations[pageNumber] ?: emptyList()
            // Bookmarks are split from the other marks; find keeps only the first bookmark if a
            // page has several.
            val errorMarks = pageAnnotations.filter { !it.isBookmark }
            val bookmarkMark = pageAnnotations.find { it.isBookmark }
            val bookmarkState = bookmarkMark != null

            // Arguments are positional, so their order must match the parameters of
            // QuranPageWithAnnotations; every callback is an empty lambda, which leaves the page
            // read-only here.
            QuranPageWithAnnotations(
                pageNumber,
                errorMarks,
                emptyList(),
                true,
                bookmarkState,
                null,
                bookmarkMark,
                false,
                false,
                { _ -> },
                { },
                { _, _ -> },
                null,
                { _, _, _ -> },
                { },
                { _, _ -> },
                { _, _, _ -> },
                { /* history mode: no-op */ },
                Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Laid out with the page dropdown in the centre, the session date on the left and a close button
 * on the right.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistorySessionTopBar(
    session: ReadingGuidanceSession,
    currentPageNumber: Int,
    pages: List<Int>,
    errorCountByPage: Map<Int, Int>,
    onPageSelect: (Int) -> Unit,
    onDismiss: () -> Unit
) {

    CenterAlignedTopAppBar(
        modifier = Modifier.padding(horizontal = 20.dp),
        title = {
            QuranHeaderPageDropdown(
                pages = pages,
                currentPageNumber = currentPageNumber,
                errorCountByPage = errorCountByPage,
                onPageSelect = onPageSelect
            )
        },
        navigationIcon = {
            val sessionDateText = try {
                // Parses createdAt as an ISO-8601 instant; any parse failure falls through to the
                // catch and shows the fallback text.
                val sessionInstant = Instant.parse(session.createdAt)
                // Uses the device's time zone, so the day shown can differ from the day in the
                // stored UTC instant.
                val dateTime = sessionInstant.toLocalDateTime(TimeZone.currentSystemDefault())
                val day = dateTime.day
                // Uses Indonesian month abbreviations; day 5 of month 10 yields "5 Okt", displayed
                // as "Sesi 5 Okt".
                val monthName = when (dateTime.month.number) {
                    1 -> "Jan"; 2 -> "Feb"; 3 -> "Mar"; 4 -> "Apr"
                    5 -> "Mei"; 6 -> "Jun"; 7 -> "Jul"; 8 -> "Agu"
                    9 -> "Sep"; 10 -> "Okt"; 11 -> "Nov"; 12 -> "Des"
                    else -> ""
                }
                "$day $monthName"
            } catch (e: Exception) {
                "Tanggal tidak valid"
            }

            Text(
                text = "Sesi $sessionDateText",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        },
        actions = {
            IconButton(onClick = onDismiss) {
                // No content description is set, so screen readers get no label for this button.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.quranBackground
        )
    )

}
