/*
 * Holds a cached subscription snapshot and works out its expiry state from the system clock at
 * each call. Timestamps are epoch milliseconds, but "now" is whole epoch seconds times 1000, so
 * sub-second precision is dropped. The companion factories stamp lastUpdated and set the platform
 * string, and isExpiringSoon builds on isExpired and daysUntilExpiry.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlinx.serialization.Serializable

/**
 * Local subscription data model for caching and unified access
 */
@Serializable
data class LocalSubscriptionData(
    val isActive: Boolean,
    val productId: String?,
    val expiryTimestamp: Long?,
    val autoRenew: Boolean,
    val isTrial: Boolean = false,
    val trialEndTime: Long? = null,
    val lastUpdated: Long,
    val platform: String // "google_play", "app_store", or "none"
) {

    // Returns -1 when there is no expiry timestamp
    fun daysUntilExpiry(): Long =
        if (expiryTimestamp != null) {
            val now = kotlin.time.Clock.System.now().epochSeconds * 1000
            val expiry = expiryTimestamp

            // Integer division truncates toward zero: 36 hours left is 129,600,000 / 86,400,000 =
            // 1 day, and 12 hours past expiry gives 0 rather than -1.
            val days = (expiry - now) / (1000 * 60 * 60 * 24)
            days  // Can be negative if expired
        } else -1L

    val isExpired: Boolean
        get() = if (!isActive) {
            true
        } else if (expiryTimestamp != null) {
            // An active record counts as expired from the exact expiry millisecond onward; an
            // active record with no expiry falls to the else branch and is expired too.
            kotlin.time.Clock.System.now().epochSeconds * 1000 >= expiryTimestamp
        } else true

    val isExpiringSoon: Boolean
        get() = if (isActive && !isExpired) {
            val days = daysUntilExpiry()
            // The window is 0 to 7 whole days inclusive; the -1 for a missing expiry cannot reach
            // here, since a null expiry already makes isExpired true.
            days >= 0 && days <= 7
        } else false

    companion object {
        /**
         * Inactive, so isExpired is true and isExpiringSoon is false.
         */
        fun free(): LocalSubscriptionData {
            return LocalSubscriptionData(
                isActive = false,
                productId = null,
                expiryTimestamp = null,
                autoRenew = false,
                isTrial = false,
                trialEndTime = null,
                lastUpdated = kotlin.time.Clock.System.now().epochSeconds * 1000,
                platform = "none"
            )
        }

        /**
         * Always marks the record active; the expiry is not checked against the current time here.
         */
        fun fromAppStore(
            productId: String,
            expiryTimestamp: Long,
            autoRenew: Boolean,
            isTrial: Boolean = false,
            trialEndTime: Long? = null
        ) = LocalSubscriptionData(
            isActive = true,
            productId = productId,
            expiryTimestamp = expiryTimestamp,
            autoRenew = autoRenew,
            isTrial = isTrial,
            trialEndTime = trialEndTime,
            lastUpdated = kotlin.time.Clock.System.now().epochSeconds * 1000,
            platform = "app_store"
        )

        fun fromGooglePlay(
            productId: String,
            expiryTimestamp: Long,
            autoRenew: Boolean,
            isTrial: Boolean = false,
            trialEndTime: Long? = null
        ) = LocalSubscriptionData(
            isActive = true,
            productId = productId,
            expiryTimestamp = expiryTimestamp,
            autoRenew = autoRenew,
            isTrial = isTrial,
            trialEndTime = trialEndTime,
            lastUpdated = kotlin.time.Clock.System.now().epochSeconds * 1000,
            platform = "google_play"
        )
    }
}
