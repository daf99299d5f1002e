/*
 * Gathers a classroom's six stat sections into one serializable object, each nested as its own
 * JSON object.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only targetAchievement is renamed; the other five keys match their property names.
 */
@Serializable
data class ClassroomBreakdown(
    val ziyadah: ClassroomZiyadahStats,
    val murojaah: ClassroomMurojaahStats,
    val quality: ClassroomQualityStats,
    val consistency: ClassroomConsistencyStats,
    val balance: ClassroomBalanceStats,
    @SerialName("target_achievement") val targetAchievement: TargetAchievementStats
)
