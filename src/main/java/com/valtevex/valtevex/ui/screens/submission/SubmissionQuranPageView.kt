package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.ui.screens.reading.components.QuranPageWithAnnotations
import com.valtevex.valtevex.ui.screens.reading.viewmodel.PendingMark
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionPendingMark

/** Pages in the mushaf. */
private const val SUBMISSION_TOTAL_PAGES = 604

/**
 * Covers the content with a spinner while the form loads.
 */
@Composable
fun LoadingOverlay() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * The mushaf pages, right to left, with the submission's marks. Tapping a line starts a pending
 * mark on that page; choosing its aspect creates the annotation; a long hold on a mark removes it.
 */
@Composable
fun SubmissionQuranPageView(
    currentPageNumber: Int,
    annotations: Map<Int, List<QuranMarkAnnotation>>,
    pendingMark: SubmissionPendingMark?,
    educatorId: String,
    onPageChanged: (Int) -> Unit,
    onCreateBookmark: (MarkCoordinates, Offset, Int) -> Unit,
    onAnnotationCreated: (AspectCategory, String?, String?) -> Unit,
    onCancelPendingMark: () -> Unit,
    onDeletePageAnnotations: (String, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Pager indices start at 0, page numbers at 1.
    val pagerState = rememberPagerState(initialPage = currentPageNumber - 1, pageCount = { SUBMISSION_TOTAL_PAGES })
    // The settled page: pages passed on the way to a picked page are not reported.
    LaunchedEffect(pagerState.settledPage) {
        if (pagerState.settledPage + 1 != currentPageNumber) onPageChanged(pagerState.settledPage + 1)
    }
    LaunchedEffect(currentPageNumber) {
        if (pagerState.currentPage != currentPageNumber - 1) pagerState.animateScrollToPage(currentPageNumber - 1)
    }
    HorizontalPager(
        state = pagerState,
        modifier = modifier.verticalScroll(rememberScrollState()),
        reverseLayout = true
    ) { pageIndex ->
        val pageNumber = pageIndex + 1
        QuranPageWithAnnotations(
            pageNumber = pageNumber,
            annotations = annotations[pageNumber] ?: emptyList(),
            isEditing = false,
            showDelete = false,
            onPageTap = { annotation -> onDeletePageAnnotations(annotation.id, pageNumber) },
            onBookmarkTap = { coordinates, offset -> onCreateBookmark(coordinates, offset, pageNumber) },
            mark = pendingMark?.takeIf { it.pageNumber == pageNumber }?.let { PendingMark(it.coordinates, it.screenPosition) },
            onMarkTypeSelect = onAnnotationCreated,
            onMarkDismiss = onCancelPendingMark,
            modifier = Modifier.fillMaxSize()
        )
    }
}
