/*
 * Computes the opacity of a collapsing header's title from the current scroll position. The scroll
 * state and two pixel distances are fixed at construction, while targetYPosition stays mutable.
 * getTitleAlpha is read during composition and caches its result in the composer's slot table, so
 * the math reruns only when the scroll value or targetYPosition changes.
 */
package com.valtevex.valtevex.ui.utils;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.ranges.RangesKt;

public final class CollapsingHeaderState {
    public final ScrollState scrollState;
    public final float topBarHeightPx;
    public final float transitionRange;
    /**
     * Stays 0 until set; while it is 0 the title alpha is always 0.
     */
    public float targetYPosition = 0.0f;

    public CollapsingHeaderState(ScrollState scrollState, float topBarHeightPx, float transitionRange) {
        this.scrollState = scrollState;
        this.topBarHeightPx = topBarHeightPx;
        this.transitionRange = transitionRange;
    }

    // Fades the title in once the content scrolls past the top bar
    public final float getTitleAlpha(Composer $composer, int $changed) {
        float alpha;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1745481225, $changed, -1, "com.valtevex.valtevex.ui.utils.CollapsingHeaderState.<get-titleAlpha> (CollapsingHeaderState.kt:36)");
        }
        int scrollValue = this.scrollState.getValue();
        // Both the scroll value and targetYPosition are remember keys, so changing either one
        // invalidates the cached alpha; topBarHeightPx and transitionRange are final and need no
        // key.
        boolean invalid$iv = $composer.changed(scrollValue) | $composer.changed(this.targetYPosition);
        Object it$iv2 = $composer.rememberedValue();
        if (invalid$iv || it$iv2 == Composer.Companion.getEmpty()) {
            if (this.targetYPosition != 0.0f) {
                // Example: targetYPosition 800 and topBarHeightPx 200 give a start of 600; with
                // transitionRange 100, scroll 600 gives 0, 650 gives 0.5 and 750 or more gives 1.
                float contentTouchTop = this.targetYPosition - this.topBarHeightPx;
                float distanceFromTop = ((float) this.scrollState.getValue()) - contentTouchTop;
                if (distanceFromTop <= 0.0f) {
                    alpha = 0.0f;
                } else {
                    // At or past the full range the alpha snaps to 1; the clamp keeps the ratio
                    // within 0 to 1 in every other case.
                    alpha = distanceFromTop >= this.transitionRange ? 1.0f : RangesKt.coerceIn(distanceFromTop / this.transitionRange, 0.0f, 1.0f);
                }
                it$iv2 = Float.valueOf(alpha);
            } else {
                it$iv2 = Float.valueOf(0.0f);
            }
            $composer.updateRememberedValue(it$iv2);
        }
        float fl$iv = ((Number) it$iv2).floatValue();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return fl$iv;
        }
        return fl$iv;
    }
}
