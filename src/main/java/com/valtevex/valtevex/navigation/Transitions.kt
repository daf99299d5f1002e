/*
 * Supplies the enter and exit animations for screen changes, each a 300 ms tween. Slides move by
 * the content's full width or height: a positive offset starts or ends past the right or bottom
 * edge, and a negative one past the left.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically

fun fadeInTransition() = fadeIn(
    animationSpec = tween(300),
    initialAlpha = 0f
)

fun fadeOutTransition() = fadeOut(
    animationSpec = tween(300),
    targetAlpha = 0f
)

fun slideInFromBottomTransition() = slideInVertically(
    animationSpec = tween(300),
    initialOffsetY = { it }
)

/**
 * For content 1080 pixels wide the lambda returns -1080, so the screen enters from just beyond the
 * left edge.
 */
fun slideInFromLeftTransition() = slideInHorizontally(
    animationSpec = tween(300),
    initialOffsetX = { -it }
)

fun slideInFromRightTransition() = slideInHorizontally(
    animationSpec = tween(300),
    initialOffsetX = { it }
)

fun slideOutToBottomTransition() = slideOutVertically(
    animationSpec = tween(300),
    targetOffsetY = { it }
)

fun slideOutToLeftTransition() = slideOutHorizontally(
    animationSpec = tween(300),
    targetOffsetX = { -it }
)

fun slideOutToRightTransition() = slideOutHorizontally(
    animationSpec = tween(300),
    targetOffsetX = { it }
)
