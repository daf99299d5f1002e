/*
 * Draws annotation marks over the page image and turns raw pointer events into three gestures: a
 * quick tap on a mark, a one-second hold on a mark to delete it, and a half-second hold elsewhere
 * to propose a new circle mark. The pointer handler only sets state flags. LaunchedEffect blocks
 * keyed on those flags run timed progress loops, report progress through the optional callbacks,
 * and call onMarkDeleted or onMarkPending when a hold completes. Releasing, or moving more than 30
 * px, clears the flags and so cancels the loops. Mark coordinates are fractions of imageSize and
 * are multiplied by it for both hit testing and drawing.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.shared.model.MarkType
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.createCircleMark
import com.valtevex.valtevex.ui.theme.BluePrimary
import com.valtevex.valtevex.ui.theme.BluePrimaryLight
import kotlinx.coroutines.delay
import kotlin.math.sqrt
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Canvas overlay for displaying annotations on the image
 * Supports: press-and-hold to create, delete with press-and-hold on a mark, tap on mark to highlight
 */
@OptIn(ExperimentalTime::class)
@Composable
fun AnnotationCanvas(
    annotations: List<QuranMarkAnnotation>,
    imageSize: IntSize,
    onMarkDeleted: ((String) -> Unit)?,
    onMarkPending: ((MarkCoordinates, Offset) -> Unit)?,
    isReadOnly: Boolean,
    onDeletingStateChanged: ((QuranMarkAnnotation?, Float) -> Unit)? = null,
    onCreatingStateChanged: ((Offset?, Float) -> Unit)? = null,
    onAnnotationClick: ((QuranMarkAnnotation, Offset) -> Unit)? = null, // Tap on mark
    modifier: Modifier
) {
    // While non-null, the matching annotation's circle radius follows fadeAlpha instead of 1. The
    // spring's finishedListener sets it back to null once the spring settles.
    var fadingAnnotationId by remember { mutableStateOf<String?>(null) }
    // Id of the mark under a delete hold. It only counts together with isPressingDown: the delete
    // loop runs only while both are set.
    var deletingAnnotationId by remember { mutableStateOf<String?>(null) }
    // Fraction from 0 to 1 of the 1000 ms delete hold. It drives the red progress arc and is
    // reported through onDeletingStateChanged.
    var deleteProgress by remember { mutableStateOf(0f) }
    // True while the finger stays down during a delete hold. Clearing it, on release or movement,
    // ends the countdown.
    var isPressingDown by remember { mutableStateOf(false) }
    // Set on every press that is not ignored, including read-only presses, so taps still work in
    // read-only mode. It is the origin for the 30 px movement check, and null means no press is
    // being tracked.
    var pressStartPosition by remember { mutableStateOf<Offset?>(null) }
    // Press time in epoch milliseconds. On release it separates taps, under 200 ms, from holds,
    // and it is reset to 0 afterwards.
    var pressStartTime by remember { mutableStateOf(0L) }

    // ===== For long-press mark creation =====
    var isCreatingMark by remember { mutableStateOf(false) }
    // Fraction from 0 to 1 of the 500 ms creation hold. It drives the blue arc.
    var createProgress by remember { mutableStateOf(0f) }
    // Pixel position where the creation hold started. When the hold completes it is divided by
    // imageSize to get fractional coordinates.
    var createMarkPosition by remember { mutableStateOf<Offset?>(null) }

    // Tap feedback state
    var tappedAnnotationId by remember { mutableStateOf<String?>(null) }

    // Pulse animation for tapped mark
    val pulseAnimation = remember { Animatable(0f) }

    // Keyed on the tapped id, so each tap on a different mark restarts the pulse. A second tap on
    // the same mark before the id clears does not change the key and does not restart it. Clearing
    // the id relaunches this effect, which then does nothing.
    LaunchedEffect(tappedAnnotationId) {
        if (tappedAnnotationId != null) {
            // Snapping to 0 first makes an interrupted pulse start over from the beginning instead
            // of continuing from where it stopped.
            pulseAnimation.snapTo(0f)
            pulseAnimation.animateTo(
                targetValue = 1f,
                animationSpec = tween(500, easing = FastOutSlowInEasing)
            )
            // Keeps the id set for another 200 ms after the pulse reaches 1. The draw code skips
            // the pulse only while the value is 0, so the ring at radius 2x and alpha 0 stays
            // invisible during this wait.
            delay(200)
            tappedAnnotationId = null
        }
    }

    // Delete animation - stepped progress
    LaunchedEffect(deletingAnnotationId, isPressingDown) {
        // Runs whenever either key changes. A release, a move, or this effect's own final reset
        // all end up here, which resets progress and reports null. The listener can therefore
        // receive the null report twice in a row.
        if (deletingAnnotationId == null || !isPressingDown) {
            deleteProgress = 0f
            deletingAnnotationId = null
            onDeletingStateChanged?.invoke(null, 0f)
            return@LaunchedEffect
        }

        // Progress comes from the wall clock, not from a count of loop turns, so slow frames
        // cannot stretch the hold. For example, 250 ms elapsed gives 0.25, and anything past 1000
        // ms is clamped to 1.
        val startTime = Clock.System.now().toEpochMilliseconds()
        val durationMs = 1000L
        // Looked up once from the list captured when the effect started. If the id is no longer in
        // that list, the countdown still runs but the listener gets no progress updates.
        val currentAnnotation = annotations.find { it.id == deletingAnnotationId }

        // Clearing isPressingDown both ends this loop and changes the effect's keys. Cleanup
        // therefore runs either below or in the relaunched effect's early-return branch.
        while (deleteProgress < 1f && isPressingDown) {
            val elapsed = Clock.System.now().toEpochMilliseconds() - startTime
            deleteProgress = (elapsed.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)

            if (currentAnnotation != null && onDeletingStateChanged != null) {
                onDeletingStateChanged.invoke(currentAnnotation, deleteProgress)
            }

            delay(16)
        }

        // Deletion needs the finger still down at 100%. The id is read from current state, not
        // from the lookup above.
        if (deleteProgress >= 1f && isPressingDown) {
            deletingAnnotationId?.let { id ->
                println("✅ Delete completed for annotation $id")
                onMarkDeleted?.invoke(id)
            }
        } else if (!isPressingDown) {
            println("❌ Delete cancelled (released early at ${(deleteProgress * 100).toInt()}%)")
        }

        // This reset changes both keys, so the effect relaunches and passes through the
        // early-return branch once more.
        deletingAnnotationId = null
        deleteProgress = 0f
        isPressingDown = false
        onDeletingStateChanged?.invoke(null, 0f)
    }

    // ===== Stepped progress animation for long-press mark creation =====
    LaunchedEffect(isCreatingMark) {
        // Keyed only on isCreatingMark. A release, a move, or the final reset below all land here
        // and report null to onCreatingStateChanged.
        if (!isCreatingMark) {
            createProgress = 0f
            onCreatingStateChanged?.invoke(null, 0f)
            return@LaunchedEffect
        }

        // Same clock-based timing as deletion, but over 500 ms. For example, 125 ms elapsed gives
        // a progress of 0.25.
        val startTime = Clock.System.now().toEpochMilliseconds()
        val durationMs = 500L

        while (createProgress < 1f && isCreatingMark) {
            val elapsed = Clock.System.now().toEpochMilliseconds() - startTime
            createProgress = (elapsed.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)

            // Reports the raw pixel position together with the progress. Once a release or move
            // clears it, the position is null.
            onCreatingStateChanged?.invoke(createMarkPosition, createProgress)

            delay(16)
        }

        // Pixel position divided by imageSize gives fractions. For example, (540, 960) on a
        // 1080x1920 image becomes (0.5, 0.5). A zero width or height would make these floats
        // infinite or NaN.
        if (createProgress >= 1f && isCreatingMark && createMarkPosition != null) {
            val pos = createMarkPosition!!
            val coordinates = createCircleMark(
                pos.x / imageSize.width,
                pos.y / imageSize.height,
                0.035f
            )
            println("✅ Long press completed - showing dropdown")
            // The caller receives both the fractional coordinates and the pixel position of the
            // press.
            onMarkPending?.invoke(coordinates, pos)
        }

        // Setting isCreatingMark to false relaunches the effect into its early branch, which
        // reports null a second time.
        isCreatingMark = false
        createProgress = 0f
        createMarkPosition = null
        onCreatingStateChanged?.invoke(null, 0f)
    }

    // Springs toward 1 while fadingAnnotationId is set and toward 0 otherwise. With a damping
    // ratio of 0.5 the spring is underdamped, so the value overshoots before it settles.
    val fadeAlpha by animateFloatAsState(
        targetValue = if (fadingAnnotationId != null) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        finishedListener = {
            fadingAnnotationId = null
        }
    )

    // The pointerInput block restarts when the annotation list, read-only flag or image size
    // changes, so its hit tests always use current values. The mutable state it reads is shared
    // with the effects above.
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(annotations, isReadOnly, imageSize) {
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        when (event.type) {
                            PointerEventType.Press -> {
                                // Ignores new presses, such as a second finger, while a hold is
                                // running. Here continue goes back to awaiting the next event.
                                if (deletingAnnotationId != null || isPressingDown || isCreatingMark) {
                                    continue
                                }

                                // Only the first pointer change is used, so other touches in a
                                // multi-touch event are not checked.
                                val position = event.changes.first().position
                                pressStartPosition = position
                                pressStartTime = Clock.System.now().toEpochMilliseconds()

                                // Check if pressing on existing mark (for deletion)
                                val clickedAnnotation = annotations.firstOrNull { annotation ->
                                    val centerX = (annotation.coordinates.startX + annotation.coordinates.endX) / 2f * imageSize.width
                                    val centerY = (annotation.coordinates.startY + annotation.coordinates.endY) / 2f * imageSize.height
                                    // The hit area is a circle whose radius comes from the
                                    // horizontal extent only. For example, startX 0.4 and endX 0.5
                                    // on a 1000 px image give a center x of 450 and a radius of
                                    // 50. On overlapping marks the first one in the list wins,
                                    // while the last one is drawn on top.
                                    val radius = (annotation.coordinates.endX - annotation.coordinates.startX) / 2f * imageSize.width

                                    val distance = sqrt(
                                        (position.x - centerX) * (position.x - centerX) +
                                                (position.y - centerY) * (position.y - centerY)
                                    )

                                    distance <= radius
                                }

                                // Deletion needs a hit, a delete callback and edit mode. Otherwise
                                // the press starts creation, even on top of a mark when
                                // onMarkDeleted is null. In read-only mode neither flow starts.
                                if (clickedAnnotation != null && onMarkDeleted != null && !isReadOnly) {
                                    // Start delete flow
                                    deletingAnnotationId = clickedAnnotation.id
                                    isPressingDown = true
                                    println("🗑️ Press down - starting delete countdown for ${clickedAnnotation.id}")
                                } else {
                                    // Start mark creation flow
                                    if (onMarkPending != null && !isReadOnly) {
                                        isCreatingMark = true
                                        createMarkPosition = position
                                        println("📍 Press down - starting create mark countdown")
                                    }
                                }
                            }

                            PointerEventType.Release -> {
                                val position = event.changes.first().position
                                // Duration is measured from the last accepted press. Presses
                                // ignored during a running hold do not move pressStartTime.
                                val holdDuration = Clock.System.now().toEpochMilliseconds() - pressStartTime

                                // Tap detection runs whatever the read-only state. It tests the
                                // release position, not the press position.
                                if (holdDuration < 200 && pressStartPosition != null) {
                                    // Quick tap - check if on existing mark
                                    if (onAnnotationClick != null) {
                                        val clickedAnnotation = annotations.firstOrNull { annotation ->
                                            val centerX = (annotation.coordinates.startX + annotation.coordinates.endX) / 2f * imageSize.width
                                            val centerY = (annotation.coordinates.startY + annotation.coordinates.endY) / 2f * imageSize.height
                                            val radius = (annotation.coordinates.endX - annotation.coordinates.startX) / 2f * imageSize.width

                                            val distance = sqrt(
                                                (position.x - centerX) * (position.x - centerX) +
                                                        (position.y - centerY) * (position.y - centerY)
                                            )

                                            distance <= radius
                                        }

                                        if (clickedAnnotation != null) {
                                            // Tap on existing mark - show feedback and report the click
                                            println("👆 Quick tap detected on annotation ${clickedAnnotation.id}")
                                            // Setting the id starts the pulse effect. The callback
                                            // receives the release position in pixels.
                                            tappedAnnotationId = clickedAnnotation.id
                                            onAnnotationClick.invoke(clickedAnnotation, position)
                                        }
                                    }
                                }

                                // Handle release for delete
                                if (isPressingDown) {
                                    println("🗑️ Press released at ${(deleteProgress * 100).toInt()}%")
                                    // Stops the delete countdown through the effect's keys. If the
                                    // hold already reached 100%, the deletion has already been
                                    // sent and the flag was already cleared.
                                    isPressingDown = false
                                }

                                // ===== Handle release for create (cancelled if released early) =====
                                if (isCreatingMark) {
                                    println("📍 Create mark cancelled (released at ${(createProgress * 100).toInt()}%)")
                                    // Cancels creation before 500 ms. After a completed hold, the
                                    // effect has already cleared isCreatingMark, so this branch is
                                    // skipped.
                                    isCreatingMark = false
                                    createMarkPosition = null
                                }

                                pressStartPosition = null
                                pressStartTime = 0L
                            }

                            PointerEventType.Move -> {
                                // Moves only matter during a tracked press. After a release
                                // pressStartPosition is null, so hover or drag events without a
                                // press are ignored.
                                if (pressStartPosition != null) {
                                    val currentPosition = event.changes.first().position
                                    val startPosition = pressStartPosition!!
                                    val movementDistance = sqrt(
                                        (currentPosition.x - startPosition.x) * (currentPosition.x - startPosition.x) +
                                                (currentPosition.y - startPosition.y) * (currentPosition.y - startPosition.y)
                                    )

                                    // The threshold is a straight-line distance in pixels. For
                                    // example, dx 20 and dy 25 give about 32, which cancels the
                                    // hold. pressStartPosition is kept, so a release within 200 ms
                                    // still counts as a tap.
                                    if (movementDistance > 30f) {
                                        if (isPressingDown) {
                                            println("❌ Movement detected during delete, cancelling")
                                            isPressingDown = false
                                            // Clearing the id changes the delete effect's key,
                                            // which resets progress and notifies the listener.
                                            deletingAnnotationId = null
                                        }
                                        // ===== Cancel create on movement too =====
                                        if (isCreatingMark) {
                                            println("❌ Movement detected during create, cancelling")
                                            isCreatingMark = false
                                            createMarkPosition = null
                                        }
                                    }
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
    ) {
        // Marks are drawn in list order, so later annotations are painted over earlier ones.
        annotations.forEach { annotation ->
            val alpha = if (annotation.id == fadingAnnotationId) fadeAlpha else 1f
            // Used through copy(alpha = ...), which replaces the color's own alpha with 0.3 or 1
            // rather than multiplying it.
            val readOnlyAlphaMultiplier = if (isReadOnly) 0.3f else 1f
            val isBeingDeleted = annotation.id == deletingAnnotationId
            // The pulse is drawn only while its animation value is above 0, so a freshly snapped
            // pulse draws nothing.
            val isTapped = annotation.id == tappedAnnotationId && pulseAnimation.value > 0f

            val x1 = annotation.coordinates.startX * imageSize.width
            val y1 = annotation.coordinates.startY * imageSize.height
            val x2 = annotation.coordinates.endX * imageSize.width
            val y2 = annotation.coordinates.endY * imageSize.height

            // A null category falls back to a fixed gold color.
            val color = annotation.aspectCategory?.let {
                getColorForAspect(it)
            } ?: androidx.compose.ui.graphics.Color(0xFFFFD700)

            val colorWithAlpha = color.copy(alpha = readOnlyAlphaMultiplier)

            // The fade alpha only shrinks the circle radius. Other mark types ignore it, and the
            // else branch always passes 1.
            when (annotation.markType) {
                MarkType.CIRCLE -> {
                    drawCircleMark(this, x1, y1, x2, y2, colorWithAlpha, alpha)
                }
                MarkType.HIGHLIGHT -> {
                    // The fill uses 0.3 of colorWithAlpha's alpha, which becomes 0.09 in read-only
                    // mode.
                    drawRect(
                        color = colorWithAlpha.copy(alpha = colorWithAlpha.alpha * 0.3f),
                        topLeft = Offset(x1, y1),
                        size = androidx.compose.ui.geometry.Size(x2 - x1, y2 - y1)
                    )
                }
                MarkType.UNDERLINE -> {
                    // The underline runs along the bottom edge of the box (y2) with a 3 dp stroke.
                    drawLine(
                        color = colorWithAlpha,
                        start = Offset(x1, y2),
                        end = Offset(x2, y2),
                        strokeWidth = 3.dp.toPx()
                    )
                }
                else -> {
                    drawCircleMark(this, x1, y1, x2, y2, colorWithAlpha, 1f)
                }
            }

            // Draw pulse effect when tapped
            if (isTapped) {
                // The radius grows from 1x to 2x the mark's horizontal radius while the alpha
                // falls from 1 to 0. For example, a value of 0.5 gives 1.5x the radius and a
                // stroke alpha of 0.5 * 0.4 = 0.2.
                val pulseRadius = (pulseAnimation.value + 1f) *
                        ((annotation.coordinates.endX - annotation.coordinates.startX) / 2f * imageSize.width)
                val pulseAlpha = 1f - pulseAnimation.value
                val pulseCenterX = (annotation.coordinates.startX + annotation.coordinates.endX) / 2f * imageSize.width
                val pulseCenterY = (annotation.coordinates.startY + annotation.coordinates.endY) / 2f * imageSize.height

                // A null category falls back to the MAKHORIJUL_HURUF color here, not to the gold
                // used for the fill.
                drawCircle(
                    color = getColorForAspect(annotation.aspectCategory ?: AspectCategory.MAKHORIJUL_HURUF)
                        .copy(alpha = pulseAlpha * 0.4f),
                    radius = pulseRadius,
                    center = Offset(pulseCenterX, pulseCenterY),
                    style = Stroke(width = 4.dp.toPx())
                )
            }

            // Draw delete progress indicator
            if (isBeingDeleted) {
                val progress = deleteProgress
                val centerX = (annotation.coordinates.startX + annotation.coordinates.endX) / 2f * imageSize.width
                val centerY = (annotation.coordinates.startY + annotation.coordinates.endY) / 2f * imageSize.height
                val indicatorCenter = Offset(centerX, centerY)
                // Indicator sizes scale with the canvas's smaller side, not with the mark. On a
                // canvas 1080 px wide and taller than that, the dot is 54 px, the ring radius 32.4
                // px and the stroke 10.8 px.
                val minDimension = minOf(size.width, size.height)
                val indicatorSize = minDimension * 0.05f
                val progressRadius = minDimension * 0.03f
                // The ring is centered 10% of the canvas height above the mark's center.
                val progressStroke = minDimension * 0.01f
                // Progress ring sits above the indicator dot
                val progressCenter = Offset(indicatorCenter.x, indicatorCenter.y - size.height * 0.1f)

                drawCircle(
                    color = androidx.compose.ui.graphics.Color.Red.copy(alpha = 0.8f),
                    radius = indicatorSize,
                    center = indicatorCenter,
                    style = Fill
                )

                drawCircle(
                    color = androidx.compose.ui.graphics.Color.Red.copy(alpha = 0.2f),
                    radius = progressRadius,
                    center = progressCenter,
                    style = Stroke(width = progressStroke)
                )

                // The sweep starts at the top (-90°) and goes clockwise. For example, a progress
                // of 0.25 gives a 90° arc.
                val sweepAngle = progress * 360f
                drawArc(
                    color = androidx.compose.ui.graphics.Color.Red,
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(progressCenter.x - progressRadius, progressCenter.y - progressRadius),
                    size = androidx.compose.ui.geometry.Size(progressRadius * 2f, progressRadius * 2f),
                    style = Stroke(width = progressStroke)
                )
            }
        }

        // ===== Draw feedback for long-press mark creation =====
        if (isCreatingMark && createMarkPosition != null) {
            // Same geometry as the delete indicator, but in blue and centered on the touch point
            // instead of on a mark.
            val pos = createMarkPosition!!
            val progress = createProgress
            val minDimension = minOf(size.width, size.height)
            val indicatorSize = minDimension * 0.05f
            val progressRadius = minDimension * 0.03f
            val progressStroke = minDimension * 0.01f
            // Progress ring sits above the touch position
            val progressCenter = Offset(pos.x, pos.y - size.height * 0.1f)

            // Draw dot at position
            drawCircle(
                color = BluePrimary.copy(alpha = 0.8f),
                radius = indicatorSize,
                center = pos,
                style = Fill
            )

            // Draw progress ring
            drawCircle(
                color = BluePrimaryLight,
                radius = progressRadius,
                center = progressCenter,
                style = Stroke(width = progressStroke)
            )

            // The arc fills from the top as createProgress rises from 0 to 1 over the 500 ms hold.
            val sweepAngle = progress * 360f
            drawArc(
                color = BluePrimary,
                startAngle = -90f,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = Offset(progressCenter.x - progressRadius, progressCenter.y - progressRadius),
                size = androidx.compose.ui.geometry.Size(progressRadius * 2f, progressRadius * 2f),
                style = Stroke(width = progressStroke)
            )
        }
    }
}

/**
 * Draw circle mark; the radius is scaled by [alpha]
 */
fun drawCircleMark(
    drawScope: DrawScope,
    x1: Float, y1: Float, x2: Float, y2: Float,
    color: androidx.compose.ui.graphics.Color,
    alpha: Float
) {
    // The center is the middle of the pixel box that the caller computed from the fractional
    // coordinates.
    val centerX = (x1 + x2) / 2f
    val centerY = (y1 + y2) / 2f
    // The radius averages the half-width and half-height, then scales by alpha. For example, a
    // 100x60 box gives (50 + 30) / 2 = 40, which becomes 20 at an alpha of 0.5.
    val radius = ((x2 - x1) / 2f + (y2 - y1) / 2f) / 2f * alpha

    // The fill uses 0.4 of the incoming color's alpha, so read-only marks end up at 0.12.
    drawScope.drawCircle(
        color = color.copy(alpha = color.alpha * 0.4f),
        radius = radius,
        center = Offset(centerX, centerY),
        style = Fill
    )
}

/**
 * Get color based on aspect category
 */
fun getColorForAspect(category: AspectCategory): androidx.compose.ui.graphics.Color {
    // The when is used as an expression with no else branch, so every category must be listed. A
    // new category will not compile until it gets a color here.
    return when (category) {
        AspectCategory.MAKHORIJUL_HURUF -> androidx.compose.ui.graphics.Color(0xFFE57373)
        AspectCategory.SIFATUL_HURUF -> androidx.compose.ui.graphics.Color(0xFFA1887F)
        AspectCategory.AHKAMUL_MAD -> androidx.compose.ui.graphics.Color(0xFFFFF176)
        AspectCategory.AHKAMUL_HURUF -> androidx.compose.ui.graphics.Color(0xFF81C784)
        AspectCategory.AHKAMUL_WAQAF -> androidx.compose.ui.graphics.Color(0xFF64B5F6)
        AspectCategory.TAMAMUL_HAROKAT -> androidx.compose.ui.graphics.Color(0xFFBA68C8)
        AspectCategory.FASHOHAH -> androidx.compose.ui.graphics.Color(0xFFFFB74D)
        AspectCategory.GHARIBUL_QURAN -> androidx.compose.ui.graphics.Color(0xFF9575CD)
    }
}
