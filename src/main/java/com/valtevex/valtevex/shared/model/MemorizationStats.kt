/*
 * Serializable yearly memorization stats, optionally for one month (null when absent), with
 * ziyadah and murojaah breakdowns and a total_points count.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemorizationStats(
    val year: Int,
    val month: Int? = null,
    val ziyadah: CategoryStats,
    val murojaah: CategoryStats,
    @SerialName("total_points")
    val totalPoints: Int
)
