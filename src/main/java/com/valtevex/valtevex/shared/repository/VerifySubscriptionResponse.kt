package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

/**
 * Response payload of a subscription verification.
 */
@Serializable
data class VerifySubscriptionResponse(
    val success: Boolean,
    val subscription: VerifiedSubscriptionDetails? = null,
    val error: String? = null
)
