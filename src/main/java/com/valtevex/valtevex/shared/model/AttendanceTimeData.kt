/*
 * Carries one time label's present and total counts plus a rate, as a serializable value.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Nothing here computes rate from present and total.
 */
@Serializable
data class AttendanceTimeData(
    val timeLabel: String,
    val present: Int,
    val total: Int,
    val rate: Double
)
