/*
 * Holds one payment transaction record that kotlinx.serialization maps to and from snake_case
 * keys; both Instant timestamps use a contextual serializer, so the format's serializers module
 * must register one for Instant.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Nullable fields default to null and may be absent when decoding, while a missing required key
 * such as created_at fails decoding.
 */
@Serializable
data class PaymentTransaction(
    @SerialName("transaction_id") val transactionId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("order_id") val orderId: String,
    @SerialName("plan_type") val planType: String,
    @SerialName("amount") val amount: Int,
    @SerialName("status") val status: String,
    @SerialName("snap_token") val snapToken: String? = null,
    @SerialName("snap_redirect_url") val snapRedirectUrl: String? = null,
    @SerialName("payment_type") val paymentType: String? = null,
    @SerialName("fraud_status") val fraudStatus: String? = null,
    @SerialName("created_at") @Contextual val createdAt: Instant,
    @SerialName("updated_at") @Contextual val updatedAt: Instant? = null
)
