/*
 * Installs new anchors on a SwipeableState and rebuilds its threshold lambda and velocity
 * threshold around them, then hands the old and new anchor maps to processNewAnchors. Thresholds
 * look both offsets up in the new map and resolve the caller's config under the given density.
 */
package androidx.compose.material

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private fun <T> Density.computeThresholdValue(
    anchors: Map<Float, T>,
    thresholds: (from: T, to: T) -> ThresholdConfig,
    anchorFrom: Float,
    anchorTo: Float,
): Float {
    // getValue throws when an offset is not a key of the anchor map.
    val from = anchors.getValue(anchorFrom)
    val to = anchors.getValue(anchorTo)
    return with(thresholds(from, to)) {
        computeThreshold(anchorFrom, anchorTo)
    }
}

/** Applies the new anchors and configuration to the state, then lets it react to the anchor change. */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun <T : Any> SwipeableState<T>.updateSwipeableAnchors(
    newAnchors: Map<Float, T>,
    resistance: ResistanceConfig?,
    density: Density,
    velocityThreshold: Dp,
    thresholds: (from: T, to: T) -> ThresholdConfig
) {
    // The previous map is read before the assignment so processNewAnchors still receives both
    // sets; it runs last, after thresholds and velocity are in place.
    val oldAnchors = anchors
    anchors = newAnchors
    this.resistance = resistance
    this.thresholds = { anchorFrom, anchorTo ->
        density.computeThresholdValue(newAnchors, thresholds, anchorFrom, anchorTo)
    }
    this.velocityThreshold = with(density) { velocityThreshold.toPx() }
    processNewAnchors(oldAnchors, newAnchors)
}
