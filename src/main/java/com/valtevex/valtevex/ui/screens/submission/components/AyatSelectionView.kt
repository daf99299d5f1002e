/*
 * Renders an ayah picker: a page picker on top and, below it, a scrolling list of ayahs from the
 * previous, current and next Quran pages, each ayah drawn as a tappable card. AyatSelectionView
 * holds the picker state and a per-student check of which ayahs are already done. It then picks
 * one of two layouts: the default one lays the three pages out in order, and the other, used once
 * done ayahs are known, lists the later unfinished ayahs above a disabled list of done ones. Both
 * layouts hand each page or group to PageSection, which groups ayahs by surah and draws one
 * AyatListItem per ayah. Selection is not stored here: taps go out through onPageTap with a page
 * index and then onAyahClick, and the caller's selections come back in to mark the cards.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.Ayah
import com.valtevex.valtevex.shared.model.quran.QuranData
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.ui.components.QuranPagePicker
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.GroupedAyahs
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Draws one ayah as a card. Disabled wins over selected for colours and icon, so a done ayah that
 * is also in selections still looks greyed and ignores clicks. isLarge switches between
 * primary-coloured 28dp cards with 16dp padding and secondary-coloured 24dp cards with 8dp
 * padding. A tap passes both the ayah and the ayahs list it came with, which PageSection sets to
 * the ayah's surah group on that page.
 */
@Composable
fun AyatListItem(
    ayah: Ayah,
    ayahs: List<Ayah>,
    selections: List<AyatSelection>,
    isDisabled: Boolean,
    isLarge: Boolean,
    onClick: (Ayah, List<Ayah>) -> Unit
) {
    // An ayah counts as selected when any selection has the same surah number and the same
    // in-surah number; the global Ayah.number plays no part here.
    val isSelected = selections.any { sel -> sel.surah == ayah.surah.number && sel.ayahNumberInSurah == ayah.numberInSurah }

    // The same radius goes to clip and to shape, and clip comes before clickable, so the touch
    // ripple stays inside the rounded outline.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(if (isLarge) 28.dp else 24.dp))
            .clickable(enabled = !isDisabled) { onClick(ayah, ayahs) },
        shape = RoundedCornerShape(if (isLarge) 28.dp else 24.dp),
        color = when {
            // Disabled is tested first, so done ayahs keep the faded look even when they are also
            // selected.
            isDisabled -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
            isSelected -> if (isLarge) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f) else MaterialTheme.colorScheme.secondary.copy(alpha = 0.1f)
            else -> if (isLarge) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
        },
        border = BorderStroke(1.dp, when {
            isDisabled -> MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
            isSelected -> if (isLarge) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
            else -> MaterialTheme.colorScheme.outline.copy(alpha = if (isLarge) 0.2f else 0.1f)
        })
    ) {
        Row(
            modifier = Modifier.padding(if (isLarge) 16.dp else 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(if (isLarge) 4.dp else 2.dp)) {
                Text(
                    text = "Ayat ${ayah.numberInSurah}",
                    style = if (isLarge) MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold) else MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                    color = when {
                        isDisabled -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                        isSelected -> if (isLarge) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
                        else -> MaterialTheme.colorScheme.onSurface
                    }
                )

                QuranRenderer(
                    text = ayah.text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Right,
                    color = if (isDisabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // Trailing icon: a faint Check for done ayahs, a CheckCircle for selected ones, and
            // nothing otherwise.
            if (isDisabled) {
                Icon(Icons.Default.Check, null, tint = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f), modifier = Modifier.padding(start = if (isLarge) 12.dp else 8.dp))
            } else if (isSelected) {
                Icon(Icons.Default.CheckCircle, null, tint = if (isLarge) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary, modifier = Modifier.padding(start = if (isLarge) 12.dp else 8.dp))
            }
        }
    }
}

/**
 * Keeps the picker's page, juz and page order in local state keyed on the page prop, loads done
 * status from MemorizationRepository, and builds the list from whichever of the three page models
 * are non-null. A null previousPage or nextPage leaves that page out. A null currentPage leaves
 * the scroll position untouched and, in the default layout, drops the middle item.
 */
@Composable
fun AyatSelectionView(
    previousPage: QuranPageModel?,
    currentPage: QuranPageModel?,
    nextPage: QuranPageModel?,
    page: Int,
    selections: List<AyatSelection>,
    submissionType: SubmissionType,
    isSelectable: Boolean,
    isCompact: Boolean,
    showSurahHeader: Boolean,
    onAyahClick: (Ayah, List<Ayah>) -> Unit,
    onPageChanged: (Int) -> Unit,
    student: Student?,
    onPageTap: (Int) -> Unit = {}
) {
    // Page shown in the picker; reset whenever the page prop changes
    var displayedPage by remember(page) { mutableStateOf(page) }
    // getJuzAndPageOrder returns (juz, pageOrder). Its first and second values seed the picker's
    // two selectors, and each is re-seeded only when its own value changes for a new
    // displayedPage.
    val initialPageInfo = remember(displayedPage) { QuranHelper.getJuzAndPageOrder(displayedPage) }
    
    var currentJuz by remember(initialPageInfo.first) { mutableStateOf(initialPageInfo.first) }
    var currentPageOrder by remember(initialPageInfo.second) { mutableStateOf(initialPageInfo.second) }

    // Sync the picker state when the page prop changes
    LaunchedEffect(page) {
        // Writes happen only when the two differ, so a prop that already matches leaves juz and
        // page order as they are.
        if (displayedPage != page) {
            displayedPage = page
            val (juz, pageOrder) = QuranHelper.getJuzAndPageOrder(page)
            currentJuz = juz
            currentPageOrder = pageOrder
        }
    }

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    
    // Initialize Repository via Koin
    val repository = koinInject<MemorizationRepository>()
    
    // State to track which Ayat are already done for this student
    var doneAyatKeys by remember { mutableStateOf<Set<Int>>(emptySet()) }
    // True while the done check runs. While it is true, the list is replaced by a spinner with its
    // own message.
    var isCheckingStatus by remember { mutableStateOf(false) }

    // State for Infographic Modal
    var showInfographicModal by remember { mutableStateOf(false) }

    // Load which ayat of this page the student has already completed
    LaunchedEffect(submissionType, page, student?.studentId, currentPage) {
        // Without a student there is nothing to look up, so the set is cleared and the check is
        // skipped.
        val studentId = student?.studentId
        if (studentId == null) {
            doneAyatKeys = emptySet()
            return@LaunchedEffect
        }
        // Set before the call so the list switches to the spinner for as long as the lookup lasts.
        isCheckingStatus = true
        try {
            // These are global Ayah.number values, as compared in the sections below.
            // A Ziyadah page already completed marks all of its ayahs done.
            val (juz, pageOrder) = QuranHelper.getJuzAndPageOrder(page)
            // Only Ziyadah queries the repository. The range starts and ends on this page's juz
            // and order, so it asks about this single page. A failed call gives null from
            // getOrNull and counts as not done, as does an empty result.
            val isPageDone = submissionType == SubmissionType.ZIYADAH &&
                repository.checkZiyadahCompletionInRange(studentId, juz, pageOrder, juz, pageOrder).getOrNull().orEmpty().isNotEmpty()
            // When the page is done, every ayah of currentPage is marked; a page of 7 ayahs yields
            // 7 keys. Any other outcome empties the set, which selects the default layout below.
            doneAyatKeys = if (isPageDone) currentPage?.data?.ayahs.orEmpty().map { it.number }.toSet() else emptySet()
        } finally {
            // Placed in finally so the spinner clears even when the call throws or a key change
            // cancels the effect.
            isCheckingStatus = false
        }
    }

    // Check and show infographic modal when page changes
    LaunchedEffect(page) {
        showInfographicModal = true
    }

    LaunchedEffect(displayedPage, previousPage, currentPage, nextPage, showSurahHeader, showInfographicModal) {
        // Bring the current page into view; the previous page, if loaded, is the first item
        if (currentPage == null) return@LaunchedEffect
        // In the default layout the previous page is item 0, so index 1 puts the current page at
        // the top; without a previous page the current page is already item 0.
        val targetIndex = if (previousPage != null) 1 else 0
        coroutineScope.launch { listState.scrollToItem(targetIndex) }
    }

    // Merge the ayahs of the three loaded pages and sort them
    val allAyahs = remember(previousPage, currentPage, nextPage) {
        val list = mutableListOf<Ayah>()
        currentPage?.data?.ayahs?.let { list.addAll(it) }
        previousPage?.data?.ayahs?.let { list.addAll(it) }
        nextPage?.data?.ayahs?.let { list.addAll(it) }
        list.sortedBy { it.number }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Halaman Saat Ini", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            
            // All three callbacks update the local picker state first and then report the page. A
            // juz change or a page-order change recomputes the page from the other, unchanged
            // value with getPageNumber. A direct page change recomputes both juz and order from
            // the new page.
            QuranPagePicker(
                selectedJuz = currentJuz,
                selectedPageOrder = currentPageOrder,
                selectedPageNumber = displayedPage,
                onJuzChange = { juz ->
                    currentJuz = juz
                    val newPage = QuranHelper.getPageNumber(juz, currentPageOrder)
                    displayedPage = newPage
                    onPageChanged(newPage)
                },
                onPageOrderChange = { pageOrder ->
                    currentPageOrder = pageOrder
                    val newPage = QuranHelper.getPageNumber(currentJuz, pageOrder)
                    displayedPage = newPage
                    onPageChanged(newPage)
                },
                onPageNumberChange = { newPage ->
                    displayedPage = newPage
                    val (juz, pageOrder) = QuranHelper.getJuzAndPageOrder(newPage)
                    currentJuz = juz
                    currentPageOrder = pageOrder
                    onPageChanged(newPage)
                }
            )
        }
        
        // Compact mode and the status check both replace the list with a spinner. The label
        // mentions the check only while it is running.
        if (isCompact || isCheckingStatus) {
            Box(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    CircularProgressIndicator()
                    Text(
                        if (isCheckingStatus) "Mengecek status halaman..." else "Memuat...",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.weight(1f).padding(top = 2.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // If we have a manual check active, perform selective rendering
                if (doneAyatKeys.isNotEmpty()) {
                    // Done layout. The three pages are joined without removing duplicates, in
                    // current, previous, next order; the filters and sorts below decide what is
                    // shown and in which order.
                    val currentAyahs = currentPage?.data?.ayahs
                    val allAvailableOnPage = currentAyahs.orEmpty() +
                                            previousPage?.data?.ayahs.orEmpty() +
                                            nextPage?.data?.ayahs.orEmpty()
                    
                    // Ayahs whose page is above page, from any of the three models. In this
                    // layout, ayahs on or before page that are not done are not listed at all.
                    val remainingInQuran = allAvailableOnPage.filter { it.page > page }
                    val hasRemainingBelow = remainingInQuran.isNotEmpty()

                    // 1. REMAINING BELOW SECTION (If any on current page)
                    if (hasRemainingBelow) {
                        // Unfinished later ayahs are grouped by English surah name and ordered by
                        // numberInSurah inside each group. The groups are then sorted by name as
                        // strings, so their order is alphabetical rather than by surah number.
                        val belowItems = allAvailableOnPage
                            .filter { it.page > page && !doneAyatKeys.contains(it.number) }
                            .groupBy { it.surah.englishName }
                            .map { (surah, ayahs) -> GroupedAyahs(surah, ayahs.sortedBy { it.numberInSurah }) }
                            .sortedBy { it.surahName }

                        if (belowItems.isNotEmpty()) {
                            item {
                                Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background.copy(alpha=0.05f), RoundedCornerShape(12.dp)).padding(8.dp)) {
                                    // With page 12 this header reads "Persiapan Ayat Berikutnya
                                    // (12+)", because the plus is literal text after the number.
                                    Text("Persiapan Ayat Berikutnya ($page+)", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.background)
                                }
                            }
                            // Each group becomes a PageSection whose page is the page of its first
                            // ayah. Its data is the first non-null page model's QuranData with the
                            // ayahs swapped for the group, and PageSection then drops any group
                            // ayah that sits on another page. isLarge is true only when
                            // currentPage itself holds ayahs beyond page. Taps report page index
                            // 2.
                            items(belowItems) { group ->
                                PageSection(
                                    page = group.ayahs.firstOrNull()?.page ?: page,
                                    data = (currentPage ?: previousPage ?: nextPage)?.data?.copy(ayahs = group.ayahs),
                                    isLarge = currentPage?.data?.ayahs?.any { it.page > page } == true,
                                    isCurrentPage = false,
                                    isFocused = false,
                                    selections = selections,
                                    isDisabled = false,
                                    pageIndex = -1,
                                    onAyahClick = { ayah, ayahs ->
                                        onPageTap(2)
                                        onAyahClick(ayah, ayahs)
                                    }
                                )
                            }
                        }
                    }

                    // 2. DONE SECTION (ALWAYS AT THE BOTTOM)
                    val doneItems = allAvailableOnPage
                        .filter { doneAyatKeys.contains(it.number) }
                        .groupBy { it.surah.englishName }
                        .map { (surah, ayahs) -> GroupedAyahs(surah, ayahs.sortedBy { it.numberInSurah }) }
                        .sortedBy { it.surahName }

                    // Done ayahs, grouped and sorted the same way, come after the unfinished ones
                    // with isDisabled set. Their cards show the faint check and ignore clicks, so
                    // this click handler is never reached from AyatListItem.
                    if (doneItems.isNotEmpty()) {
                        item { SectionHeader("Hafalan Sebelumnya (Menu Hijau)") }
                        items(doneItems) { group ->
                            PageSection(
                                page = group.ayahs.firstOrNull()?.page ?: page,
                                data = (currentPage ?: previousPage ?: nextPage)?.data?.copy(ayahs = group.ayahs),
                                isLarge = currentPage?.data?.ayahs?.any { it.page > page } == true,
                                isCurrentPage = false,
                                isFocused = false,
                                selections = selections,
                                isDisabled = true,
                                pageIndex = -1,
                                onAyahClick = { ayah, ayahs ->
                                    onPageTap(2)
                                    onAyahClick(ayah, ayahs)
                                }
                            )
                        }
                    }
                } else {
                    // Standard Block/Surah Grouping (Default behavior when no manual check is evaluated)
                    if (previousPage != null) {
                        // Default layout: previous, current and next pages as separate items, in
                        // that order, which the scroll effect's target index relies on. Taps
                        // report 0, 1 or 2 for the page they came from.
                        item {
                            // Positional arguments: not large, not current, not focused, enabled,
                            // with pageIndex 0. The page filter page - 1 keeps only previousPage
                            // ayahs that sit on that page.
                            PageSection(page - 1, previousPage.data, false, false, false, selections, false, 0) { ayah, ayahs ->
                                onPageTap(0)
                                onAyahClick(ayah, ayahs)
                            }
                        }
                    }

                    currentPage?.let { pageModel ->
                        item {
                            val pageAyahs = pageModel.data?.ayahs.orEmpty()
                            // Below 605 every ayah lands in ABOVE. From 605 up, ayahs on exactly
                            // this page go to BELOW and any others in the model go to ABOVE; with
                            // page 606, an ayah on 606 is BELOW and one on 605 is ABOVE.
                            val blocks = pageAyahs.groupBy { if (page >= 605 && it.page == page) "BELOW" else "ABOVE" }
                            
                            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                // ABOVE renders first. A missing key means the block has no ayahs,
                                // and nothing is drawn for it. Both blocks pass page itself, so
                                // PageSection keeps only ayahs on this page and discards any ABOVE
                                // ayah from another page. Only BELOW gets isLarge and
                                // isCurrentPage, which gives it the green-bordered frame; on pages
                                // below 605 the current page is therefore drawn in the plain
                                // style.
                                listOf("ABOVE", "BELOW").forEach { pos ->
                                    blocks[pos]?.let { ayahs ->
                                        PageSection(
                                            page = page,
                                            data = pageModel.data.copy(ayahs = ayahs),
                                            isLarge = pos == "BELOW",
                                            isCurrentPage = pos == "BELOW",
                                            isFocused = true,
                                            selections = selections,
                                            isDisabled = false,
                                            pageIndex = -1,
                                            onAyahClick = { ayah, ayahs ->
                                                onPageTap(1)
                                                onAyahClick(ayah, ayahs)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    nextPage?.let { next ->
                        item {
                            // The filter page + 1 means only ayahs of nextPage that sit on that
                            // page are shown. Taps report page index 2.
                            PageSection(page + 1, next.data, false, false, false, selections, false, 2) { a, ay ->
                                onPageTap(2)
                                onAyahClick(a, ay)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one page's header card and its ayahs grouped by surah. data must be non-null, because the
 * !! throws otherwise, and only ayahs whose page equals page are kept. The frame depends on the
 * flags: isCurrentPage together with isFocused gives a translucent background and a 2dp green
 * border; otherwise isLarge gives the plain background with a primary border; otherwise the card
 * is surfaceVariant with no border.
 */
@Composable
fun PageSection(
    page: Int,
    data: QuranData?,
    isLarge: Boolean,
    isCurrentPage: Boolean,
    isFocused: Boolean,
    selections: List<AyatSelection>,
    isDisabled: Boolean,
    pageIndex: Int,
    onAyahClick: (Ayah, List<Ayah>) -> Unit
) {
    // Groups are keyed by English surah name and sorted by that name as strings. Inside a group,
    // ayahs follow numberInSurah, so 3, 1, 2 become 1, 2, 3.
    val grouped = data!!.ayahs.filter { it.page == page }.groupBy { it.surah.englishName }
        .map { GroupedAyahs(it.key, it.value.sortedBy { a -> a.numberInSurah }) }.sortedBy { it.surahName }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = when { 
                isCurrentPage && isFocused -> MaterialTheme.colorScheme.background.copy(alpha = 0.3f)
                isLarge -> MaterialTheme.colorScheme.background
                else -> MaterialTheme.colorScheme.surfaceVariant
            },
            border = when {
                isCurrentPage && isFocused -> BorderStroke(2.dp, Color(0xFF4CAF50))
                isLarge -> BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
                else -> null
            }
        ) {
            // Page header: page number and the surahs it contains
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "Halaman $page",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    color = if (isLarge) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                // Lists this page's surah names, comma-separated, in the same alphabetical order
                // as the groups below.
                Text(
                    grouped.joinToString(", ") { it.surahName },
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        grouped.forEach { group ->
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(group.surahName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, color = if (isLarge) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary)
                    Text("${group.ayahs.size} ayat", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Each card gets the whole group as its list, so a tap reports the ayah together
                // with the rest of its surah on this page.
                group.ayahs.forEach { ayah ->
                    AyatListItem(ayah, group.ayahs, selections, isDisabled, isLarge, onAyahClick)
                }
            }
        }
    }
}
