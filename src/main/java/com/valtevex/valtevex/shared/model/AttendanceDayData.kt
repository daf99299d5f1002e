/*
 * Serializable tally of one day's attendance: present and total counts alongside a rate.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceDayData(
    val dayName: String,
    val present: Int,
    val total: Int,
    val rate: Double
)
