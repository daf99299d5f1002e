/*
 * Serializable enum of subscription tiers, with a parser that matches names ignoring case.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
enum class SubscriptionTier {
    FREE,
    PREMIUM,
    INSTITUTIONAL;

    companion object {
        fun fromString(value: String?): SubscriptionTier {
            // Null or unrecognised input falls back to FREE, so "premium" gives PREMIUM but "gold"
            // gives FREE.
            return when (value?.uppercase()) {
                "FREE" -> FREE
                "PREMIUM" -> PREMIUM
                "INSTITUTIONAL" -> INSTITUTIONAL
                else -> FREE
            }
        }
    }
}
