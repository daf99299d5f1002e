package com.valtevex.valtevex.shared.model

/**
 * Features behind the premium gate; [tier] is the lowest subscription tier that unlocks one.
 * Every feature the screens gate needs PREMIUM.
 */
enum class PremiumFeature(val tier: SubscriptionTier) {
    ADVANCED_ANALYTICS(SubscriptionTier.PREMIUM),
    ATTENDANCE_TREND_ANALYSIS(SubscriptionTier.PREMIUM),
    POINT_TREND_ANALYSIS(SubscriptionTier.PREMIUM),
    EXPORT_REPORTS(SubscriptionTier.PREMIUM),
    HISTORICAL_DATA_ACCESS(SubscriptionTier.PREMIUM),
    UNLIMITED_HISTORY(SubscriptionTier.PREMIUM)
}
