package com.valtevex.valtevex.shared.service

/**
 * Response from create transaction request
 */
data class PaymentTransactionResponse(
    val snapToken: String,
    val redirectUrl: String,
    val orderId: String
)
