/*
 * Shows a past submission's Quran pages in a full-height bottom sheet, read-only, with any marks
 * stored for it. The modal works out a list of global page numbers from the memorization's entry
 * type: one page for PAGE, the whole juz range for JUZ, and the annotated pages for AYAT. It feeds
 * that list to a pager laid out in reverse, so the first page sits on the right. The pager's
 * current index drives the page label in the top bar, and in JUZ mode the top bar's page chips
 * scroll the same pager back. getJuzPageRange is shared by both composables, so the juz-to-page
 * mapping is defined in one place.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import com.valtevex.valtevex.ui.theme.quranBackground
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.reading.components.QuranPageWithAnnotations
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Modal Quran viewer khusus untuk melihat riwayat submission dengan annotation
 * Modal ini read-only untuk melihat history submission existing
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubmissionQuranViewModal(
    memorization: Memorization,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // skipPartiallyExpanded makes the sheet open straight to its expanded state, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    
    // Get repository
    val memorizationRepository = koinInject<MemorizationRepository>()
    
    // State untuk load annotations
    var pageAnnotations by remember { mutableStateOf<Map<Int, List<QuranMarkAnnotation>>>(emptyMap()) }
    // Starts as true so the spinner shows on the first frame, before the effect below has run even
    // once.
    var isLoadingAnnotations by remember { mutableStateOf(true) }
    
    // Load annotations when memorization changes
    LaunchedEffect(memorization.memorizationId) {
        // LaunchedEffect cancels and restarts this block whenever memorizationId changes. Clearing
        // both values first keeps the previous submission's marks off screen while the new ones
        // load.
        isLoadingAnnotations = true
        pageAnnotations = emptyMap()
        
        // Only AYAT entries load annotations. For PAGE and JUZ the map stays empty.
        if (memorization.submissionEntry == SubmissionEntry.AYAT) {
            // The call runs in the effect's coroutine. getOrNull turns a failed result into null
            // instead of throwing, so an error never stops the modal from leaving the loading
            // state.
            val annotations = memorizationRepository.getAnnotationsForMemorization(
                memorization.memorizationId
            ).getOrNull()
            
            // A null result, whether from a failed call or from no data, adds nothing. Loading
            // still ends below. Each page keeps the marks placed on it.
            annotations?.groupBy { it.pageNumber }?.let { byPage ->
                pageAnnotations = byPage
            }
        }
        
        // Reached for every entry type, so PAGE and JUZ submissions leave the spinner right after
        // the reset above.
        isLoadingAnnotations = false
    }
    
    // Tentukan pages to display
    val pages = remember(memorization, pageAnnotations) {
        // Keyed on pageAnnotations as well as memorization, because the AYAT list can only be
        // built after the annotations arrive; for the other types the extra key just causes a
        // cheap recompute.
        when (memorization.submissionEntry) {
            // field and value are strings here; a null or non-numeric one falls back to 1, so a
            // malformed PAGE entry shows juz 1, page 1.
            SubmissionEntry.PAGE -> {
                // PAGE: Field adalah juz, value adalah page order dalam juz tersebut
                val juz = memorization.field?.toIntOrNull() ?: 1
                val pageOrder = memorization.value?.toIntOrNull() ?: 1
                // Konversi: Juz X page Y → Global page number
                val actualPageNumber = if (juz == 1) {
                    pageOrder // Juz 1: pages 1-21
                } else if (juz in 2..29) {
                    21 + ((juz - 2) * 20) + pageOrder // Juz 2-29: 20 pages each
                } else if (juz == 30) {
                    581 + pageOrder // Juz 30: pages 582-604
                } else {
                    // A juz outside 1..30 treats pageOrder as an already global page number.
                    pageOrder
                }
                // Debug trace to standard output, printed each time the list is recomputed.
                println("📄 PAGE submission: Juz $juz, Page Order $pageOrder → Absolute Page $actualPageNumber")
                listOf(actualPageNumber) // Single page
            }
            // Every page of the juz is shown, bounds included. Juz 2 gives 22..41, which is 20
            // pages. An unknown juz number maps to (1, 1), so only page 1 appears.
            SubmissionEntry.JUZ -> {
                // Juz pages
                val juzNumber = memorization.field?.toIntOrNull() ?: 1
                val pageRange = getJuzPageRange(juzNumber)
                val pages = (pageRange.first..pageRange.second).toList()
                println("📚 JUZ submission: Juz $juzNumber → Pages ${pageRange.first}-${pageRange.second} (${pages.size} pages)")
                pages
            }
            SubmissionEntry.AYAT -> {
                // Berdasarkan annotations
                val qualityPages = pageAnnotations.keys.sorted()
                println("📖 AYAT submission: Pages from annotations → $qualityPages")
                qualityPages
            }
            else -> emptyList()
        }.also { println("📋 Total pages to display: ${it.size}") }
    }
    
    // PagerState untuk swipe navigation
    val pagerState = rememberPagerState(pageCount = { pages.size })
    
    // Get current page number based on pager
    val currentPageNumber = if (pages.isNotEmpty() && pagerState.currentPage < pages.size) {
        // The bounds check covers the case where the list shrinks or is still empty while the
        // pager keeps an older index, so indexing never goes past the end.
        pages[pagerState.currentPage]
    } else {
        // With no pages the header still gets a number: 1.
        pages.firstOrNull() ?: 1
    }
    
    // Swiping down or tapping outside only calls onDismiss. The caller must remove this composable
    // for the sheet to go away.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.quranBackground
    ) {
        // Caps the content at 85% of the available height, so the sheet never fills the whole
        // screen.
        Scaffold(
            modifier = Modifier.fillMaxHeight(fraction = 0.85f),
            topBar = {
                SubmissionQuranViewTopBar(
                    memorization = memorization,
                    currentPageNumber = currentPageNumber,
                    pageCount = pages.size,
                    pages = pages,
                    annotations = pageAnnotations,
                    pagerState = pagerState,
                    onDismiss = onDismiss
                )
            },
            containerColor = MaterialTheme.colorScheme.quranBackground
        ) { paddingValues ->
            when {
                // Checked before the empty case on purpose. While an AYAT submission is loading
                // its page list is still empty, and this order shows the spinner instead of
                // flashing the no-pages message.
                isLoadingAnnotations -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
                
                // Reached only after loading ends, when the entry type gave no pages: an AYAT
                // submission without marks, or an entry type other than PAGE, JUZ or AYAT.
                pages.isEmpty() -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Tidak ada halaman untuk ditampilkan",
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                
                else -> {
                    // Horizontal swipe pager
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize()
                            .padding(paddingValues),
                        reverseLayout = true
                    ) { page ->
                        val pageNumber = pages[page]
                        
                        // Render Quran page with annotations
                        QuranPageWithAnnotations(
                            pageNumber = pageNumber,
                            annotations = pageAnnotations[pageNumber] ?: emptyList(),
                            isEditing = false,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Top bar khusus untuk view modal dengan navigation dan info
 */
@Composable
fun SubmissionQuranViewTopBar(
    memorization: Memorization,
    currentPageNumber: Int,
    pageCount: Int,
    pages: List<Int>,
    annotations: Map<Int, List<QuranMarkAnnotation>>,
    pagerState: androidx.compose.foundation.pager.PagerState,
    onDismiss: () -> Unit
) {
    // Owned by the top bar's composition. It launches the animated pager scrolls started from the
    // page chips.
    val coroutineScope = rememberCoroutineScope()
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.quranBackground)
    ) {
        // Header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take all the width left over, which keeps the close
            // button pinned to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                // Page/Juz info
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only JUZ shows a position within the juz. PAGE and AYAT fall through to the
                    // plain global page number.
                    when (memorization.submissionEntry) {
                        SubmissionEntry.JUZ -> {
                            val juzNumber = memorization.field?.toIntOrNull() ?: 1
                            val pageRange = getJuzPageRange(juzNumber)
                            // Converts the global page back to its 1-based position in the juz.
                            // Example: juz 3 starts at 42, so page 46 gives 46 - 42 + 1 = 5, and
                            // the header reads "Juz 3 - 5 (46)".
                            val pageOrder = currentPageNumber - pageRange.first + 1
                            Text(
                                text = "Juz $juzNumber - $pageOrder",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = "($currentPageNumber)",
                                style = MaterialTheme.typography.titleMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        else -> {
                            Text(
                                text = "Halaman $currentPageNumber",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                
                // Category and date
                Text(
                    text = "${memorization.category?.name?.lowercase()?.replaceFirstChar { it.uppercase() } ?: ""} • ${memorization.createdAt?.toString()?.take(10) ?: ""}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            
            // Close button
            ValtevexCloseButton(onClick = onDismiss)
        }
        
        // Paging indicator (for JUZ mode only)
        val sortedAnnotatedPages = annotations.keys.sorted()
        // The chip row needs both a JUZ entry and at least one annotated page; otherwise the top
        // bar is just the header row.
        if (sortedAnnotatedPages.isNotEmpty() && memorization.submissionEntry == SubmissionEntry.JUZ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each chip stands for one annotated page, in ascending order. Its count is the
                // number of marks on that page, and 0 if the page has no list.
                sortedAnnotatedPages.forEach { pageNum ->
                    val issueCount = annotations[pageNum]?.size ?: 0
                    // Compares global page numbers, so the chip for the page the pager shows is
                    // drawn in the primary color and all other chips in the error container color.
                    val isCurrentPage = pageNum == currentPageNumber
                    
                    Surface(
                        modifier = Modifier.size(48.dp),
                        shape = CircleShape,
                        color = if (isCurrentPage) 
                            MaterialTheme.colorScheme.primary 
                        else 
                            MaterialTheme.colorScheme.errorContainer,
                        onClick = {
                            // Scroll to selected page
                            val targetIndex = pages.indexOf(pageNum)
                            coroutineScope.launch {
                                // Animates the shared pagerState. Once the scroll settles,
                                // currentPageNumber changes in the modal, and that recolors the
                                // chips and updates the header on the next recomposition.
                                pagerState.animateScrollToPage(targetIndex)
                            }
                        }
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = pageNum.toString(),
                                    style = MaterialTheme.typography.labelMedium,
                                    color = if (isCurrentPage)
                                        MaterialTheme.colorScheme.onPrimary
                                    else
                                        MaterialTheme.colorScheme.onErrorContainer,
                                    fontWeight = FontWeight.Bold
                                )
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The icon is decorative, with no content description; the
                                    // number next to it carries the count.
                                    Icon(
                                        imageVector = Icons.Rounded.Warning,
                                        contentDescription = null,
                                        modifier = Modifier.size(12.dp),
                                        tint = if (isCurrentPage)
                                            MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.8f)
                                        else
                                            MaterialTheme.colorScheme.onErrorContainer.copy(alpha = 0.8f)
                                    )
                                    // Uses the same 80% alpha as the icon, so the count and icon
                                    // read as one muted badge under the page number.
                                    Text(
                                        text = "$issueCount",
                                        style = MaterialTheme.typography.labelSmall,
                                        color = if (isCurrentPage)
                                            MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.8f)
                                        else
                                            MaterialTheme.colorScheme.onErrorContainer.copy(alpha = 0.8f)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Helper function untuk mendapat page range dari Juz
 */
fun getJuzPageRange(juz: Int): Pair<Int, Int> {
    // Returns inclusive first and last global page numbers. Juz 1 to 30 tile pages 1 to 604 with
    // no gaps or overlaps.
    return when (juz) {
        // Juz 1 spans 21 pages, one more than the regular juz below.
        1 -> Pair(1, 21)
        in 2..29 -> {
            // Juz 2 starts at 22, and each later juz begins 20 pages further on. Juz 29 gives 22 +
            // 27 * 20 = 562 to 581.
            val start = 22 + ((juz - 2) * 20)
            val end = start + 19
            Pair(start, end)
        }
        // Juz 30 begins right after 581 and runs to the last page, 23 pages. Any other number
        // falls back to the single page (1, 1).
        30 -> Pair(582, 604)
        else -> Pair(1, 1)
    }
}
