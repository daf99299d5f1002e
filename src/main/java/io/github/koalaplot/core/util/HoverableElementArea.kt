package io.github.koalaplot.core.util

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToInt

/**
 * A composable component that lays out its [content] and shows a hover element over it, positioned relative to
 * the current pointer position.
 *
 * This is useful for showing a point label on a chart, or other data driven overlay that should be shown over other
 * non-related elements.
 *
 * @param modifier A modifier to apply to this layout.
 * @param content The content, composed with a [HoverableElementAreaScope] receiver.
 */
@Composable
public fun HoverableElementArea(modifier: Modifier, content: @Composable HoverableElementAreaScope.() -> Unit) {
    val showHover = remember { mutableStateOf(false) }
    val pointerPosition = remember { mutableStateOf(Offset.Zero) }
    val hoverElement = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
    val scope = remember {
        HoverableElementAreaScopeImpl(
            HoverElementHandler { show, element ->
                showHover.value = show
                hoverElement.value = element
            }
        )
    }

    val setPointerPosition = remember {
        { offset: Offset -> pointerPosition.value = offset }
    }

    val pointerModifier = modifier.composed {
        val pointerInputEventHandler = remember(setPointerPosition) {
            PointerInputEventHandler {
                // The context is captured outside awaitPointerEventScope so the loop checks the
                // pointerInput coroutine's own Job and stops when that coroutine is cancelled.
                val context = coroutineContext
                awaitPointerEventScope {
                    trackPointerPosition(context, setPointerPosition)
                }
            }
        }
        // The Unit key and the remembered handler keep a single tracking coroutine for the
        // composable's lifetime.
        Modifier.pointerInput(Unit, pointerInputEventHandler)
    }

    Layout(
        modifier = pointerModifier,
        content = {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // Show the contents of the element area which includes the layout composable and its children.
                content(scope)
            }
            AnimatedVisibility(
                visible = showHover.value,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Changing the element lambda cross-fades between the old and new content, and
                // null renders nothing.
                Crossfade(hoverElement.value) {
                    it?.invoke()
                }
            }
        },
        measurePolicy = remember {
            object : MeasurePolicy {
                override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                    // relax the minimum constraints so the content and the hover element take their natural size
                    val relaxedConstraints = constraints.copy(minHeight = 0, minWidth = 0)

                    // measure the main content
                    val placeablePrimary = measurables[0].measure(relaxedConstraints)

                    // measure the hover content
                    val placeableSecondary = if (measurables.size == 2) {
                        measurables[1].measure(relaxedConstraints)
                    } else {
                        null
                    }

                    // the layout takes the size of the main content; the hover content is placed at the pointer
                    return layout(placeablePrimary.width, placeablePrimary.height) {
                        // place the main content
                        placeablePrimary.placeRelative(0, 0)

                        // pointerPosition is read here during placement, so pointer moves re-place
                        // the hover element without remeasuring.
                        if (placeableSecondary != null) {
                            // center the hover content horizontally above the pointer, kept within the constraints
                            val x = (pointerPosition.value.x - placeableSecondary.width / 2f).roundToInt()
                                .coerceAtMost(constraints.maxWidth - placeableSecondary.width)
                                .coerceAtLeast(0)
                            // The bottom edge sits at the pointer. Example: pointer y 30, height
                            // 50 gives -20, clamped to 0.
                            val y = (pointerPosition.value.y - placeableSecondary.height).roundToInt()
                                .coerceAtMost(constraints.maxHeight - placeableSecondary.height)
                                .coerceAtLeast(0)
                            placeableSecondary.placeRelative(x, y)
                        }
                    }
                }
            }
        },
    )
}

private suspend fun AwaitPointerEventScope.trackPointerPosition(
    context: CoroutineContext,
    setPointerPosition: (Offset) -> Unit,
) {
    while (context.isActive) {
        val event = awaitPointerEvent()
        // Only the first pointer change is tracked. With several pointers the others are ignored,
        // and an event with no changes leaves the position unchanged.
        val record = event.changes.firstOrNull()
        if (record != null) {
            setPointerPosition(record.position)
        }
    }
}
