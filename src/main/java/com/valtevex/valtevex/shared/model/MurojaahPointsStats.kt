/*
 * Holds page and juz counts plus a fractional points total, serializable through
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class MurojaahPointsStats(val pages: Int, val juz: Int, val points: Float)
