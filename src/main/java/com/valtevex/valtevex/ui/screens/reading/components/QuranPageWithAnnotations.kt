/*
 * Shows one Quran page image with its loading, download-progress and error placeholders, and
 * stacks annotation highlights, action labels, tooltips, bookmark markers and a pending-mark
 * overlay above it in a single Box. A page number makes the injected view model load the page. The
 * stored file path is then read again whenever the view model reports a newly stored image, and
 * the file is decoded off the main thread into an ImageBitmap. The measured size of the displayed
 * image becomes pageSize, which the overlays use to turn fractional mark coordinates into pixels,
 * so most overlays appear only once an image has been laid out. User actions go back to the caller
 * through callbacks; this code keeps only short-lived UI state such as label positions, the open
 * tooltip and press-and-hold progress.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import android.graphics.BitmapFactory
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.viewmodel.QuranViewModel
import com.valtevex.valtevex.ui.screens.reading.viewmodel.PendingMark
import com.valtevex.valtevex.ui.theme.BluePrimary
import com.valtevex.valtevex.ui.theme.quranBackground
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject
import kotlin.math.min

/**
 * Draws a pulsing yellow rectangle over a mark whose coordinates are fractions of the page, scaled
 * by pageSize. For example, startX 0.1 and endX 0.5 on a 1000 px wide page give a rectangle
 * starting at 100 px that is 400 px wide. With IntSize.Zero the rectangle has no area, so nothing
 * shows until the page is measured.
 */
@Composable
fun PendingMarkOverlay(
    coordinates: MarkCoordinates,
    pageSize: IntSize
) {
    // The transition lives only as long as this overlay is in composition, so the pulsing stops
    // when the pending mark is cleared.
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha moves from 0.3 to 0.7 over 800 ms, then reverses, which gives a continuous fade in and
    // out.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawRect(
            color = Color.Yellow.copy(alpha = alpha),
            topLeft = Offset(coordinates.startX * pageSize.width, coordinates.startY * pageSize.height),
            size = Size(
                (coordinates.endX - coordinates.startX) * pageSize.width,
                (coordinates.endY - coordinates.startY) * pageSize.height
            )
        )
    }
}

/**
 * Page composable that layers every annotation view over the page image. Children of the outer Box
 * are drawn in declaration order, so later blocks such as markers and the pending mark sit above
 * the image and the highlights.
 */
@Composable
fun QuranPageWithAnnotations(
    pageNumber: Int,
    annotations: List<QuranMarkAnnotation>,
    pendingAnnotations: List<QuranMarkAnnotation> = emptyList(),
    isEditing: Boolean,
    showCurrent: Boolean = false,
    selectedAnnotation: QuranMarkAnnotation? = null,
    currentAnnotation: QuranMarkAnnotation? = null,
    showTooltip: Boolean = true,
    showDelete: Boolean = true,
    onPageTap: (QuranMarkAnnotation) -> Unit = {},
    onDeleteTap: () -> Unit = {},
    onBookmarkTap: (MarkCoordinates, Offset) -> Unit = { _, _ -> },
    mark: PendingMark? = null,
    onMarkTypeSelect: (AspectCategory, String?, String?) -> Unit = { _, _, _ -> },
    onMarkConfirm: (() -> Unit)? = null,
    onMarkDrag: (Offset, IntSize) -> Unit = { _, _ -> },
    onAddBookmark: (Offset, Int, Int) -> Unit = { _, _, _ -> },
    onMarkDismiss: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Stays IntSize.Zero until the image is laid out and onSizeChanged reports its real pixel
    // size; every pixel position below is computed from it.
    var pageSize by remember { mutableStateOf(IntSize.Zero) }
    // Set through a callback passed to AnnotationCanvas; a null annotation clears it, which hides
    // the Hapus label.
    var deleteButton by remember { mutableStateOf<Pair<QuranMarkAnnotation, Float>?>(null) }
    // Set by AnnotationCanvas and cleared only by the tooltip's own dismiss callback.
    var detailTooltip by remember { mutableStateOf<Pair<QuranMarkAnnotation, Offset>?>(null) }
    // Holds the tapped position for the Tandai label; a null position from the canvas clears it.
    var markButton by remember { mutableStateOf<Pair<Offset, Float>?>(null) }
    // The view model comes from Koin, and its loading, error and progress flows drive the
    // placeholders below.
    val viewModel: QuranViewModel = koinInject<QuranViewModel>()

    // Keyed on pageNumber alone, so the load request runs once per page shown and again after the
    // page number changes.
    LaunchedEffect(pageNumber) {
        viewModel.loadQuranPage(pageNumber)
    }

    // Keyed on pageNumber, so a new page starts with no path instead of briefly showing the
    // previous page's file.
    var imagePath by remember(pageNumber) { mutableStateOf<String?>(null) }
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val downloadProgress by viewModel.downloadProgress.collectAsState()
    val currentDownloadingPage by viewModel.currentDownloadingPage.collectAsState()

    // Read again whenever the view model stores an image, so a page downloaded after it was first
    // shown appears once its file is there.
    val storedImagePath by viewModel.storedImagePath.collectAsState()
    // Runs again when either the page or the view model's latest stored path changes; a null
    // result leaves imagePath null and no decode starts.
    LaunchedEffect(pageNumber, storedImagePath) {
        imagePath = viewModel.getStoredImagePathAsync(pageNumber)
    }

    Box {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            var pageImage by remember(pageNumber) { mutableStateOf<ImageBitmap?>(null) }
            // Path currently being decoded; non-null while decoding is in progress
            var decodingPath by remember(pageNumber) { mutableStateOf<String?>(null) }

            // Decoding runs on Dispatchers.IO so reading and decoding the file stays off the main
            // thread. If the key changes mid-decode, this effect is cancelled and restarted for
            // the new path.
            LaunchedEffect(pageNumber, imagePath) {
                // With no path yet there is nothing to decode, and the previous bitmap for this
                // page stays as it is.
                val path = imagePath ?: return@LaunchedEffect
                // Marks decoding as in progress so the placeholder below keeps showing the spinner
                // instead of an error while the file is read.
                decodingPath = path
                // decodeFile returns null for an unreadable file, which leaves pageImage null and
                // falls through to the placeholder branch.
                pageImage = withContext(Dispatchers.IO) {
                    BitmapFactory.decodeFile(path)?.asImageBitmap()
                }
                decodingPath = null
            }

            // Once a bitmap exists, it is always shown and the loading and error states are
            // ignored.
            pageImage?.let { img ->
                val painter = BitmapPainter(img)
                // Width fills the parent and the height follows the bitmap's own aspect ratio.
                // onSizeChanged then gives the exact pixel box that the overlays scale against.
                Image(
                    painter = painter,
                    contentDescription = "Halaman Al-Quran $pageNumber",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(painter.intrinsicSize.width / painter.intrinsicSize.height)
                        .onSizeChanged { pageSize = it },
                    contentScale = ContentScale.FillWidth
                )
            } ?: run {
                // The error panel needs three things: the view model is not loading, no decode is
                // running and an error is set. When nothing is loading, decoding or failing, the
                // column stays empty.
                if (!isLoading && decodingPath == null && error != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(500.dp)
                            .background(MaterialTheme.colorScheme.errorContainer),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text("Error loading image",
                                color = MaterialTheme.colorScheme.onErrorContainer,
                                style = MaterialTheme.typography.bodyLarge)
                            Text(error ?: "Unknown error",
                                color = MaterialTheme.colorScheme.onErrorContainer,
                                style = MaterialTheme.typography.bodySmall)
                        }
                    }
                } else if (isLoading || decodingPath != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(500.dp)
                            .background(MaterialTheme.colorScheme.quranBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier.padding(32.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(48.dp))

                            // The bar shows only while this page is the one being downloaded and
                            // some progress is known; otherwise a plain loading text is shown.
                            if (currentDownloadingPage == pageNumber && downloadProgress > 0f) {
                                // Progress bar card
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    LinearProgressIndicator(
                                        progress = { downloadProgress },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(8.dp)
                                            .clip(RoundedCornerShape(4.dp)),
                                        color = MaterialTheme.colorScheme.primary,
                                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                                    )
                                    // The fraction is truncated, not rounded: 0.456 shows as 45%.
                                    Text(
                                        text = "Downloading: ${(downloadProgress * 100).toInt()}%",
                                        color = MaterialTheme.colorScheme.onSurface,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            } else {
                                Text("Loading page $pageNumber...",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
            }
        }

        // Bookmark highlights
        if (pageSize.width > 0 && pageSize.height > 0) {
            // Each bookmark gets its own full-width canvas, as tall as the page. All of them are
            // stacked at the Box's top-left, so they line up with the image.
            annotations.filter { it.isBookmark }.forEach { annotation ->
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(with(LocalDensity.current) { pageSize.height.toDp() })
                ) {
                    val coords = annotation.coordinates
                    // Same fractional-to-pixel scaling as PendingMarkOverlay, in translucent
                    // BluePrimary at 20% alpha.
                    drawRect(
                        color = BluePrimary.copy(alpha = 0.2f),
                        topLeft = Offset(coords.startX * pageSize.width, coords.startY * pageSize.height),
                        size = Size(
                            (coords.endX - coords.startX) * pageSize.width,
                            (coords.endY - coords.startY) * pageSize.height
                        )
                    )
                }
            }
        }

        // Pending annotations are drawn read-only
        if (pageSize.width > 0 && pageSize.height > 0 && pendingAnnotations.isNotEmpty()) {
            // Pending annotations get a no-op tap handler and a no-op bookmark handler, so they
            // can be seen but not acted on.
            AnnotationCanvas(
                pendingAnnotations,
                pageSize,
                {},
                { _, _ -> },
                true,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(with(LocalDensity.current) { pageSize.height.toDp() })
            )
        }

        if (pageSize.width > 0 && pageSize.height > 0) {
            // Non-bookmark annotations are drawn over the pending ones. While editing, both the
            // tap handler and the bookmark handler are replaced with no-ops. Otherwise a tapped id
            // is looked up in the full annotations list; an id with no match calls nothing.
            AnnotationCanvas(
                annotations.filter { !it.isBookmark },
                pageSize,
                if (isEditing) { {} } else { id -> annotations.find { it.id == id }?.let(onPageTap) },
                if (isEditing) { { _, _ -> } } else onBookmarkTap,
                isEditing,
                { annotation, progress -> deleteButton = annotation?.let { it to progress } },
                { position, progress -> markButton = position?.let { it to progress } },
                { annotation, position -> detailTooltip = annotation to position },
                Modifier
                    .fillMaxWidth()
                    .height(with(LocalDensity.current) { pageSize.height.toDp() })
            )
        }

        // The progress half of the pair is not read here; only the annotation decides where the
        // label goes.
        deleteButton?.let { (annotation, _) ->
            val pageHeight = pageSize.height.toFloat()
            val minDimension = min(pageSize.width.toFloat(), pageHeight)
            // The centre of the annotation's box is found by averaging its start and end fractions
            // and scaling by the page size.
            val center = Offset(
                (annotation.coordinates.startX + annotation.coordinates.endX) / 2 * pageSize.width,
                (annotation.coordinates.startY + annotation.coordinates.endY) / 2 * pageSize.height
            )
            // Place the button above the annotation
            val buttonY = center.y - pageHeight * 0.1f - minDimension * 0.03f - pageHeight * 0.06f
            val density = LocalDensity.current
            with(density) {
                // The 30 dp shift to the left roughly centres the label horizontally on the
                // annotation, and the padding scales with the page's smaller side.
                Box(
                    modifier = Modifier
                        .offset(center.x.toDp() - 30.dp, buttonY.toDp())
                        .background(Color.Red, RoundedCornerShape(8.dp))
                        .padding((minDimension * 0.015f).toDp(), (minDimension * 0.008f).toDp())
                ) {
                    Text("Hapus",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge)
                }
            }
        }

        // Uses the same vertical offset formula as the Hapus label, but based on the tapped
        // position instead of an annotation centre.
        markButton?.let { (position, _) ->
            val pageHeight = pageSize.height.toFloat()
            val minDimension = min(pageSize.width.toFloat(), pageHeight)
            // Place the button above the tapped point
            val buttonY = position.y - 0.1f * pageHeight - 0.03f * minDimension - pageHeight * 0.06f
            val density = LocalDensity.current
            with(density) {
                Box(
                    modifier = Modifier
                        .offset(position.x.toDp() - 30.dp, buttonY.toDp())
                        .background(BluePrimary, RoundedCornerShape(8.dp))
                        .padding((minDimension * 0.015f).toDp(), (minDimension * 0.008f).toDp())
                ) {
                    Text("Tandai",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge)
                }
            }
        }

        // Gets the page size packed as an IntOffset, and its dismiss callback clears the state so
        // the tooltip leaves composition.
        detailTooltip?.let { (annotation, position) ->
            AnnotationDetailTooltip(
                annotation,
                position,
                IntOffset(pageSize.width, pageSize.height),
                { detailTooltip = null }
            )
        }

        // Previous bookmark marker, removed by press-and-hold
        if (pageSize.width > 0 && pageSize.height > 0 && showTooltip && selectedAnnotation != null &&
            selectedAnnotation.pageNumber == pageNumber && !isEditing
        ) {
            // Centre of the selected annotation in pixels; the 48 dp touch box below is shifted by
            // 24 dp so it is centred there.
            val centerX = (selectedAnnotation.coordinates.startX + selectedAnnotation.coordinates.endX) / 2 *
                pageSize.width
            val centerY = (selectedAnnotation.coordinates.startY + selectedAnnotation.coordinates.endY) / 2 *
                pageSize.height
            // Remembered inside this conditional block, so hold state is dropped whenever the
            // marker leaves composition, for example when editing starts.
            var isHolding by remember { mutableStateOf(false) }
            var holdProgress by remember { mutableStateOf(0f) }

            // Progress grows by 0.02 every 16 ms, about fifty steps or roughly 0.8 s, before
            // onDeleteTap fires. Releasing early sets isHolding to false, which cancels this loop
            // and restarts the effect. The unconditional reset below then puts the progress back
            // to zero.
            LaunchedEffect(isHolding) {
                if (isHolding) {
                    while (holdProgress < 1f) {
                        delay(16)
                        holdProgress += 0.02f
                    }
                    onDeleteTap()
                    // Clearing isHolding after the callback restarts the effect, which resets the
                    // progress for the next hold.
                    isHolding = false
                }
                holdProgress = 0f
            }

            val density = LocalDensity.current
            // zIndex 10 keeps this marker above the canvases but below the current-bookmark
            // marker, which uses 100.
            Box(
                modifier = Modifier
                    .offset(
                        with(density) { (centerX - 24.dp.toPx()).toDp() },
                        with(density) { (centerY - 24.dp.toPx()).toDp() }
                    )
                    .zIndex(10f)
                    .size(48.dp)
                    .pointerInput(selectedAnnotation.id) {
                        // onPress sets isHolding for as long as the finger is down.
                        // tryAwaitRelease suspends until the press is released or cancelled, and
                        // then the hold is cleared. The pointerInput key restarts the detector
                        // when a different annotation is selected.
                        detectTapGestures(onPress = {
                            isHolding = true
                            tryAwaitRelease()
                            isHolding = false
                            holdProgress = 0f
                        })
                    },
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .shadow(4.dp, CircleShape)
                        .background(Color.Gray, CircleShape)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Bookmark,
                        contentDescription = "Previous bookmark - Hold to remove",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
                // The ring starts at the top (−90°) and sweeps clockwise in proportion to the
                // progress, reaching a full circle at 1.
                if (isHolding && holdProgress > 0f) {
                    Canvas(modifier = Modifier.size(48.dp)) {
                        drawArc(
                            color = Color.White,
                            startAngle = -90f,
                            sweepAngle = 360f * holdProgress,
                            useCenter = false,
                            style = Stroke(width = 4.dp.toPx())
                        )
                    }
                }
            }
        }

        // Current bookmark marker, deletable by press-and-hold outside editing mode
        if (pageSize.width > 0 && pageSize.height > 0 && currentAnnotation != null &&
            currentAnnotation.pageNumber == pageNumber
        ) {
            // Same centring as the previous-bookmark marker. This marker shows even while editing,
            // but then it has no gesture and no hold effect.
            val centerX = (currentAnnotation.coordinates.startX + currentAnnotation.coordinates.endX) / 2 *
                pageSize.width
            val centerY = (currentAnnotation.coordinates.startY + currentAnnotation.coordinates.endY) / 2 *
                pageSize.height
            var isHolding by remember { mutableStateOf(false) }
            var holdProgress by remember { mutableStateOf(0f) }

            if (!isEditing) {
                // When the hold completes, onPageTap is called with the current annotation instead
                // of a delete callback, and the hold state is then reset the same way as for the
                // previous marker.
                LaunchedEffect(isHolding) {
                    if (isHolding) {
                        while (holdProgress < 1f) {
                            delay(16)
                            holdProgress += 0.02f
                        }
                        onPageTap(currentAnnotation)
                        isHolding = false
                    }
                    holdProgress = 0f
                }
            }

            val density = LocalDensity.current
            Box(
                modifier = Modifier
                    .offset(
                        with(density) { (centerX - 24.dp.toPx()).toDp() },
                        with(density) { (centerY - 24.dp.toPx()).toDp() }
                    )
                    .zIndex(100f)
                    .size(48.dp)
                    .then(
                        if (!isEditing) {
                            // Press detection is attached only outside editing mode. While
                            // editing, the plain Modifier leaves the marker unable to respond.
                            Modifier.pointerInput(currentAnnotation.id) {
                                detectTapGestures(onPress = {
                                    isHolding = true
                                    tryAwaitRelease()
                                    isHolding = false
                                    holdProgress = 0f
                                })
                            }
                        } else {
                            Modifier
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .shadow(4.dp, CircleShape)
                        .background(Color(0xFFD32F2F), CircleShape)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Bookmark,
                        contentDescription = if (isEditing) "Bookmark" else "Current bookmark - Hold to delete",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
                // While editing, the progress ring is never drawn, even if hold state remains from
                // before.
                if (!isEditing && isHolding && holdProgress > 0f) {
                    Canvas(modifier = Modifier.size(48.dp)) {
                        drawArc(
                            color = Color.White,
                            startAngle = -90f,
                            sweepAngle = 360f * holdProgress,
                            useCenter = false,
                            style = Stroke(width = 4.dp.toPx())
                        )
                    }
                }
            }
        }

        // Drawn last, so the pending highlight and its dropdown sit above all other layers.
        // PendingMarkOverlay is not gated on pageSize and so has no area until the page is
        // measured.
        mark?.let { pending ->
            PendingMarkOverlay(pending.coordinates, pageSize)
            // The third argument is true only when deletion is allowed and the current-bookmark
            // mode is off.
            MarkTypeDropdown(
                pending.screenPosition,
                pageSize,
                showDelete && !showCurrent,
                {},
                {
                    // Sends the mark's screen position and the measured page width and height,
                    // then dismisses the pending mark, in that order.
                    onAddBookmark(pending.screenPosition, pageSize.width, pageSize.height)
                    onMarkDismiss()
                },
                null,
                onMarkTypeSelect,
                onMarkDismiss
            )
        }
    }
}
