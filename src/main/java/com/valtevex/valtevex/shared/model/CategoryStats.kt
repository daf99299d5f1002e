/*
 * Serializable per-category stats with optional pages, juz and ayat entries plus overall totals.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires total_count and total_points; absent entry fields become null.
 */
@Serializable
data class CategoryStats(
    val pages: EntryStats? = null,
    val juz: EntryStats? = null,
    val ayat: EntryStats? = null,
    @SerialName("total_count") val totalCount: Int,
    @SerialName("total_points") val totalPoints: Int
)
