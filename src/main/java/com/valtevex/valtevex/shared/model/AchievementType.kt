package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Achievement type definitions
 */
@Serializable
enum class AchievementType {
    // Points milestones
    FIRST_POINTS,
    /**
     * Serialized by constant name without SerialName overrides, so renaming an entry breaks
     * previously encoded values, while reordering only shifts ordinal.
     */
    POINTS_100,
    POINTS_500,
    POINTS_1000,
    POINTS_5000,
    
    // Quality achievements
    QUALITY_PERFECT,
    QUALITY_EXCELLENT,
    QUALITY_IMPROVING,
    
    // Consistency achievements
    STREAK_7,
    STREAK_30,
    STREAK_100,
    CONSISTENT_MONTH,
    
    // Balance achievements
    BALANCED_MONTH,
    ZIYADAH_MASTER,
    MUROJAAH_MASTER,
    
    // Ranking achievements
    TOP_3,
    RANK_1,
    MAINTAINED_TOP_10,
    
    // Special achievements
    EARLY_BIRD,
    NIGHT_OWL,
    WEEKEND_WARRIOR,
    RAMADAN_CHAMPION
}
