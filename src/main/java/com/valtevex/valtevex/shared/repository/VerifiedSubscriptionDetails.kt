package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

/**
 * Verified subscription details
 */
@Serializable
data class VerifiedSubscriptionDetails(
    val productId: String,
    val purchaseTime: Long,
    val expiryTime: Long,
    val autoRenewing: Boolean,
    val isTrial: Boolean,
    val trialEndTime: Long? = null,
    val paymentState: Int = 1
)
