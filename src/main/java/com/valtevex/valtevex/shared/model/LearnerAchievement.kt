/*
 * Holds one achievement a learner has earned, mapping three fields to snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because pointsEarned has a default, input without points_earned still decodes, with the field
 * set to 0.
 */
@Serializable
data class LearnerAchievement(
    @SerialName("achievement_id") val achievementId: String,
    val title: String,
    val description: String,
    val icon: String,
    @SerialName("earned_at") val earnedAt: Instant,
    @SerialName("points_earned") val pointsEarned: Int = 0
)
