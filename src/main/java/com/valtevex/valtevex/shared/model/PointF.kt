/*
 * Serializable immutable pair of float coordinates, encoded as x and y fields.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class PointF(
    val x: Float,
    val y: Float
)
