package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of get_student_points_month_v2: one month's points, split into base points (from
 * ziyadah and murojaah), the quality multiplier, and the balance and consistency bonuses.
 */
@Serializable
data class StudentPointsMonthV2(
    val year: Int,
    val month: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("base_points") val basePoints: Float,
    val ziyadah: ZiyadahPointsStats,
    val murojaah: MurojaahPointsStats,
    @SerialName("quality_multiplier") val qualityMultiplier: Double,
    @SerialName("balance_bonus") val balanceBonus: Float,
    @SerialName("balance_ratio") val balanceRatio: Double,
    @SerialName("consistency_bonus") val consistencyBonus: Float,
    @SerialName("active_weeks") val activeWeeks: Int
)
