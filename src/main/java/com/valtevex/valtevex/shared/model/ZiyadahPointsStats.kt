/*
 * Serializable pair of a whole page count and a fractional points total.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class ZiyadahPointsStats(
    val pages: Int,
    val points: Float
)
