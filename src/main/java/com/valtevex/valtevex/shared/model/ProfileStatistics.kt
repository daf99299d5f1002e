/*
 * Holds a profile's serializable activity counts and rates; each field defaults to zero, so a
 * field missing from decoded input reads as zero.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileStatistics(
    val viewCount: Int = 0,
    val contactCount: Int = 0,
    val bookingCount: Int = 0,
    val responseRate: Double = 0.0,
    val averageResponseTime: Int = 0,
    val profileViews30Days: Int = 0,
    val conversionRate: Double = 0.0
)
