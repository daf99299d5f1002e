/*
 * Remembers a CollapsingHeaderState built from the screen's scroll state and the expanded and
 * collapsed header heights in pixels.
 */
package com.valtevex.valtevex.ui.utils

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberCollapsingHeaderState(
    headerHeight: Dp
): CollapsingHeaderState {
    val scrollState = rememberScrollState()
    val collapsedHeight = 50.dp

    val density = LocalDensity.current
    val headerHeightPx = with(density) { headerHeight.toPx() }
    val collapsedHeightPx = with(density) { collapsedHeight.toPx() }

    // A new header height or screen density gives new pixel keys and so a new state, while the
    // same scroll state is passed in again.
    return remember(scrollState, headerHeightPx, collapsedHeightPx) {
        CollapsingHeaderState(
            scrollState,
            headerHeightPx,
            collapsedHeightPx
        )
    }
}
