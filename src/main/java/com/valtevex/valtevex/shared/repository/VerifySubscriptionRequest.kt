package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

/**
 * Request for subscription verification
 */
@Serializable
data class VerifySubscriptionRequest(
    val packageName: String,
    val productId: String,
    val purchaseToken: String
)
