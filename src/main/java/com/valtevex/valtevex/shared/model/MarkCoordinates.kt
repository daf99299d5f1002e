/*
 * Serializable mark geometry: a start-to-end box with an optional point path, plus midpoint and
 * size helpers.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class MarkCoordinates(
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val points: List<PointF>? = null
) {
    fun getCenter(): Pair<Float, Float> {
        return Pair((startX + endX) / 2, (startY + endY) / 2)
    }

    /**
     * Signed, so a reversed box gives a negative size: startX 30, endX 10 gives -20.
     */
    fun getWidth(): Float = endX - startX
    fun getHeight(): Float = endY - startY
}
