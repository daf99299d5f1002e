/*
 * Serializable achievement record that pairs its display definition (title, emoji, tier,
 * requirement) with an unlock flag, unlock time and progress.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class Achievement(
    val type: AchievementType,
    val title: String,
    val description: String,
    val emoji: String,
    val tier: AchievementTier,
    val isUnlocked: Boolean = false,
    val unlockedAt: String? = null,
    val progress: Float = 0f,
    val requirement: Int = 1 // Target value to achieve
)
