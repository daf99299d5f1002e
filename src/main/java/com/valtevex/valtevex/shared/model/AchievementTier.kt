/*
 * Five achievement tiers, each pairing a display label with a hex color string in #RRGGBB form.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Achievement tier/level
 */
@Serializable
enum class AchievementTier(val displayName: String, val color: String) {
    /**
     * Ordinals follow declaration order, so BRONZE is 0 and DIAMOND is 4.
     */
    BRONZE("Perunggu", "#CD7F32"),
    SILVER("Perak", "#C0C0C0"),
    GOLD("Emas", "#FFD700"),
    PLATINUM("Platinum", "#E5E4E2"),
    DIAMOND("Berlian", "#B9F2FF")
}
