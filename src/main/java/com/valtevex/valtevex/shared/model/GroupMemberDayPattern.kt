/*
 * Serializable record pairing a day name with total and present counts and a rate.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only day_name must be present when decoding; missing counts and rate default to zero.
 */
@Serializable
data class GroupMemberDayPattern(
    @SerialName("day_name") val dayName: String,
    val total: Int = 0,
    val present: Int = 0,
    val rate: Float = 0f,
)
