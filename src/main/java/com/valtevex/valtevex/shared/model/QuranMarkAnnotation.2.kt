package com.valtevex.valtevex.shared.model

import kotlin.ranges.coerceIn

// Helper functions for creating common mark types

fun createCircleMark(
    centerX: Float, 
    centerY: Float, 
    radius: Float = 0.03f
): MarkCoordinates {
    // Edges are clamped separately, so near a border the box shrinks and shifts; centerX 0.01 with
    // radius 0.03 gives left 0, right 0.04.
    return MarkCoordinates(
        left_x = (centerX - radius).coerceIn(0f, 1f),
        top_y = (centerY - radius).coerceIn(0f, 1f),
        right_x = (centerX + radius).coerceIn(0f, 1f),
        bottom_y = (centerY + radius).coerceIn(0f, 1f)
    )
}

fun createHighlightMark(
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float
): MarkCoordinates {
    // Start and end are not reordered, so an end before the start leaves right_x or bottom_y below
    // left_x or top_y.
    return MarkCoordinates(
        left_x = startX.coerceIn(0f, 1f),
        top_y = startY.coerceIn(0f, 1f),
        right_x = endX.coerceIn(0f, 1f),
        bottom_y = endY.coerceIn(0f, 1f)
    )
}
