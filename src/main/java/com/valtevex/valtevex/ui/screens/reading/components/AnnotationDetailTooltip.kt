/*
 * Shows a popup card describing a clicked annotation: it looks up an optional error-detail
 * template by id, works out a pixel position next to the anchor inside the container, and draws a
 * scrollable card with a category badge, the template text and any custom note. Placement is
 * recomputed on every recomposition. The card's measured height is fed back through state, so a
 * card placed above the highlight can move down to sit against it once its real size is known. A
 * one-shot effect starts the entrance fade-and-scale after the first frame. getAspectColor
 * supplies the category colour used for the badge's text and tinted background.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.valtevex.valtevex.domain.model.ErrorDetail
import com.valtevex.valtevex.domain.model.ErrorDetailTemplates
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import kotlin.math.roundToInt

/**
 * Popup tooltip showing detailed error information for an annotation
 * Features:
 * - Smart positioning: auto-adjusts to stay within screen bounds
 * - Uses anchor position and container size from clicked highlight
 */
@Composable
fun AnnotationDetailTooltip(
    annotation: QuranMarkAnnotation,
    anchorPosition: Offset,
    containerSize: IntOffset,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Try to get error detail from template
    val errorDetail: ErrorDetail? = annotation.errorDetailId?.let { id ->
        println("🔍 AnnotationDetailTooltip: Looking for error detail ID: $id")
        // The lookup runs only when the annotation carries an id. A missing id and an id with no
        // matching template both end as null, and the card then skips the subcategory, description
        // and example block. This lookup and its println logging run again on every recomposition,
        // including the one caused by the size measurement below.
        val detail = ErrorDetailTemplates.getDetailById(id)
        if (detail != null) {
            println("✅ Found error detail: ${detail.subcategory}")
        } else {
            println("❌ Error detail not found for ID: $id")
        }
        detail
    } ?: run {
        println("⚠️ AnnotationDetailTooltip: No error_detail_id in annotation")
        null
    }

    // Density turns the fixed dp sizes into pixels so they can be compared with anchorPosition and
    // containerSize, which are already in pixels.
    val density = LocalDensity.current

    // Tooltip dimensions (in pixels)
    val tooltipWidthPx = with(density) { 280.dp.toPx() }
    // The card's height is capped at 350 dp, and a side must offer 200 dp to be picked outright.
    // At density 1 each dp equals one pixel, and the worked numbers in the comments below assume
    // that.
    val maxHeightPx = with(density) { 350.dp.toPx() }
    val minHeightPx = with(density) { 200.dp.toPx() } // Minimum to show essentials
    val paddingPx = with(density) { 12.dp.toPx() }
    // The highlight is taken to be a single line of this height, so the anchor counts as the top
    // of a 20 dp line. offsetPx is the gap between the highlight and the card.
    val highlightHeightPx = with(density) { 20.dp.toPx() } // Approximate line height
    val offsetPx = with(density) { 4.dp.toPx() }
    // Measured height of the drawn tooltip, used to sit it just over the highlight when above.
    var contentHeightPx by remember { mutableStateOf(0) }

    // Calculate smart position
    val position = run {
        // This block reads contentHeightPx, so it is recomputed on each recomposition. It yields
        // the card's left x, top y and height cap, in pixels relative to the popup's parent.
        val anchorX = anchorPosition.x
        val anchorY = anchorPosition.y
        val containerWidth = containerSize.x.toFloat()
        val containerHeight = containerSize.y.toFloat()

        // Horizontal: Center tooltip on anchor, but keep on screen
        var x = anchorX - (tooltipWidthPx / 2f)
        // The left edge is clamped first, then the right. With container width 400, anchorX 50
        // gives x = -90, which is raised to 12. AnchorX 380 gives x = 240, whose right edge 520
        // passes 388, so x becomes 400 - 280 - 12 = 108. When the left clamp applies, the right
        // check is skipped, so in a container narrower than 304 the left margin wins.
        if (x < paddingPx) {
            x = paddingPx
        } else if (x + tooltipWidthPx > containerWidth - paddingPx) {
            x = containerWidth - tooltipWidthPx - paddingPx
        }

        // Vertical: Prefer below, but if not enough space, show above
        val spaceBelow = containerHeight - (anchorY + highlightHeightPx + offsetPx) - paddingPx
        // Both spaces subtract the highlight height, the gap and the outer padding. With container
        // height 800 and anchorY 100, spaceBelow = 800 - 124 - 12 = 664, so the below branch gives
        // y = 124 and height min(664, 350) = 350.
        val spaceAbove = anchorY - highlightHeightPx - offsetPx - paddingPx

        val y: Float
        val calculatedHeight: Float

        // The branches are tried in order. Below wins whenever it has 200 dp, even if above is
        // larger. Above is used only when below falls short. Otherwise the larger side is taken,
        // and ties go to above.
        when {
            // Enough space below
            spaceBelow >= minHeightPx -> {
                y = anchorY + highlightHeightPx + offsetPx
                calculatedHeight = spaceBelow.coerceAtMost(maxHeightPx)
            }
            // Not enough space below, try above
            spaceAbove >= minHeightPx -> {
                // The height must be known before y, because the tooltip's top is placed so its
                // bottom sits just over the highlight. In the example this gives height 350 and,
                // for content that fills it, y = 600 - 350 - 24 = 226.
                calculatedHeight = spaceAbove.coerceAtMost(maxHeightPx)
                // Until the card is measured, contentHeightPx is 0 and the full cap is used. Once
                // onSizeChanged reports a shorter card, the smaller height moves the top down.
                // With anchorY 700 in an 800-high container, spaceBelow is 64 and spaceAbove is
                // 664, so the cap is 350 and the first y = 700 - 350 - 24 = 326. A measured
                // 180-pixel card then gets y = 700 - 180 - 24 = 496.
                y = anchorY - (if (contentHeightPx > 0) minOf(contentHeightPx.toFloat(), calculatedHeight) else calculatedHeight) - highlightHeightPx - offsetPx
            }
            // Neither has enough space, choose larger space
            spaceBelow > spaceAbove -> {
                y = anchorY + highlightHeightPx + offsetPx
                // In this fallback the height cap never drops below 0.7 × 200 = 140 dp, even when
                // the chosen side offers less. With container height 300 and anchorY 140, below =
                // 300 - 164 - 12 = 124 and above = 140 - 24 - 12 = 104. The card therefore goes
                // below at y = 164 with a cap of 140.
                calculatedHeight = spaceBelow.coerceAtLeast(minHeightPx * 0.7f)
            }
            else -> {
                // This uses the same measured-height adjustment as the above branch, with the 140
                // dp floor on the cap.
                calculatedHeight = spaceAbove.coerceAtLeast(minHeightPx * 0.7f)
                y = anchorY - (if (contentHeightPx > 0) minOf(contentHeightPx.toFloat(), calculatedHeight) else calculatedHeight) - highlightHeightPx - offsetPx
            }
        }

        Triple(x, y, calculatedHeight)
    }

    val (tooltipX, tooltipY, tooltipHeight) = position

    // Animation state
    var isVisible by remember { mutableStateOf(false) }
    // isVisible starts false, so AnimatedVisibility first composes hidden. Setting it to true in
    // this effect after the first composition is what makes the enter fade and scale run. Because
    // it is keyed on Unit, it does not repeat on recomposition.
    LaunchedEffect(Unit) {
        isVisible = true
    }

    // The offset is applied relative to the Popup's parent layout, so anchorPosition and
    // containerSize are expected in that layout's pixel space. Back press and outside taps only
    // call onDismiss, so the caller must remove this composable for the card to disappear.
    Popup(
        offset = IntOffset(tooltipX.roundToInt(), tooltipY.roundToInt()),
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(animationSpec = tween(200)) +
                    scaleIn(
                        animationSpec = tween(200),
                        initialScale = 0.8f
                    ),
            exit = fadeOut(animationSpec = tween(150)) +
                    scaleOut(
                        animationSpec = tween(150),
                        targetScale = 0.8f
                    )
        ) {
            // The 280 dp width must match tooltipWidthPx, or the horizontal clamping would use a
            // different width from the one drawn. onSizeChanged writes the real height back into
            // contentHeightPx, which recomposes this function and repositions a card placed above.
            Surface(
                modifier = Modifier
                    .width(280.dp)
                    .heightIn(max = with(density) { tooltipHeight.toDp() })
                    .onSizeChanged { contentHeightPx = it.height },
                shape = RoundedCornerShape(28.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 8.dp,
                shadowElevation = 8.dp
            ) {
                // The cap from heightIn bounds this Column, and verticalScroll lets longer text
                // scroll inside the card instead of being cut off.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header with close button
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Detail Kesalahan",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // This button calls the same onDismiss callback as back press and outside
                        // taps.
                        IconButton(
                            onClick = onDismiss,
                            modifier = Modifier.size(24.dp)
                        ) {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = "Tutup",
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }

                    HorizontalDivider()

                    // Aspect Category Badge
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With no category, this Row stays empty. The when below is an expression
                        // over the enum, so any new AspectCategory constant needs a label here and
                        // a colour in getAspectColor before the code compiles.
                        annotation.aspectCategory?.let { category ->
                            Surface(
                                shape = RoundedCornerShape(8.dp),
                                color = getAspectColor(category).copy(alpha = 0.2f)
                            ) {
                                Text(
                                    text = when (category) {
                                        AspectCategory.MAKHORIJUL_HURUF -> "Makhorijul Huruf"
                                        AspectCategory.SIFATUL_HURUF -> "Sifatul Huruf"
                                        AspectCategory.AHKAMUL_MAD -> "Ahkamul Mad"
                                        AspectCategory.AHKAMUL_HURUF -> "Ahkamul Huruf"
                                        AspectCategory.AHKAMUL_WAQAF -> "Ahkamul Waqaf"
                                        AspectCategory.TAMAMUL_HAROKAT -> "Tamamul Harokat"
                                        AspectCategory.FASHOHAH -> "Fashohah"
                                        AspectCategory.GHARIBUL_QURAN -> "Gharibul Qur'an"
                                    },
                                    style = MaterialTheme.typography.labelMedium,
                                    fontWeight = FontWeight.SemiBold,
                                    color = getAspectColor(category),
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                                )
                            }
                        }
                    }

                    // Error description (from template if available)
                    if (errorDetail != null) {
                        // This block appears only when the template lookup succeeded. The example
                        // inside it is also skipped when it is null or blank.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                errorDetail.subcategory,
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.SemiBold,
                                color = MaterialTheme.colorScheme.onSurface
                            )

                            Text(
                                errorDetail.description,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                lineHeight = MaterialTheme.typography.bodySmall.lineHeight * 1.4f
                            )

                            // Example from template
                            errorDetail.example?.let { example ->
                                if (example.isNotBlank()) {
                                    Surface(
                                        shape = RoundedCornerShape(8.dp),
                                        color = MaterialTheme.colorScheme.surfaceVariant
                                    ) {
                                        Column(
                                            modifier = Modifier.padding(12.dp),
                                            verticalArrangement = Arrangement.spacedBy(4.dp),
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            Text(
                                                "Contoh:",
                                                style = MaterialTheme.typography.labelSmall,
                                                fontWeight = FontWeight.SemiBold,
                                                color = MaterialTheme.colorScheme.onSurfaceVariant
                                            )
                                            Text(
                                                example,
                                                style = MaterialTheme.typography.bodySmall,
                                                color = MaterialTheme.colorScheme.onSurfaceVariant
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Custom Note (from annotation)
                    annotation.customNote?.let { note ->
                        if (note.isNotBlank()) {
                            // The custom note does not depend on the template, so it still shows
                            // when errorDetailId is missing or unresolved. A null or blank note
                            // draws nothing.
                            Surface(
                                shape = RoundedCornerShape(8.dp),
                                color = MaterialTheme.colorScheme.primaryContainer
                            ) {
                                Column(
                                    modifier = Modifier.padding(12.dp),
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        "Catatan Ustadz:",
                                        style = MaterialTheme.typography.labelSmall,
                                        fontWeight = FontWeight.SemiBold,
                                        color = MaterialTheme.colorScheme.onPrimaryContainer
                                    )
                                    Text(
                                        note,
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onPrimaryContainer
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
 * Get color for aspect category
 */
fun getAspectColor(category: AspectCategory): Color {
    // Each category gets an opaque ARGB colour with alpha byte FF. The badge uses the colour at
    // full strength for its text and at 20% alpha for its background.
    return when (category) {
        AspectCategory.MAKHORIJUL_HURUF -> Color(0xFFE53935) // Red
        AspectCategory.SIFATUL_HURUF -> Color(0xFFFB8C00)    // Orange
        AspectCategory.AHKAMUL_MAD -> Color(0xFFFDD835)      // Yellow
        AspectCategory.AHKAMUL_HURUF -> Color(0xFF43A047)    // Green
        AspectCategory.AHKAMUL_WAQAF -> Color(0xFF1E88E5)    // Blue
        AspectCategory.TAMAMUL_HAROKAT -> Color(0xFF8E24AA)  // Purple
        AspectCategory.FASHOHAH -> Color(0xFF00ACC1)         // Cyan
        AspectCategory.GHARIBUL_QURAN -> Color(0xFF9575CD)   // Light purple
    }
}
