/*
 * Describes one ranked top-performer entry with points, percentages and page counts.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization decode input that lacks those fields as zero.
 */
@Serializable
data class TopPerformerData(
    val rank: Int,
    val name: String,
    val points: Int,
    val achievementPercentage: Int = 0,
    val groupTargetPercentage: Int = 0,
    val classroomTargetPercentage: Int = 0,
    val ziyadahPages: Int = 0,
    val murojaahPages: Int = 0,
    val murojaahJuz: Int = 0
)
