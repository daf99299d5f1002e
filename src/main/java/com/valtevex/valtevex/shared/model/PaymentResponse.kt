/*
 * Pairs a payment token with its redirect URL, both required and non-null.
 */
package com.valtevex.valtevex.shared.model

data class PaymentResponse(
    val snapToken: String,
    val redirectUrl: String
)
