package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Group-wide aggregate: an optional overview plus the ziyadah, murojaah,
 * quality, consistency and balance stats.
 */
@Serializable
data class GroupBreakdown(
    val overview: GroupOverview? = null,
    val ziyadah: GroupZiyadahStats,
    val murojaah: GroupMurojaahStats,
    val quality: GroupQualityStats,
    val consistency: GroupConsistencyStats,
    val balance: GroupBalanceStats
)
