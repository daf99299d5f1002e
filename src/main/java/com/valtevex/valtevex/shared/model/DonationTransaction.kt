/*
 * Holds one donation payment record for JSON exchange, with each property mapped to a snake_case
 * key and the payment state kept as a plain status string. Because the three timestamps are marked
 * contextual, decoding or encoding needs an Instant serializer registered in the serializers
 * module that is used. The read-only flags below derive a status category from paymentStatus on
 * every access.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Data class representing a donation transaction.
 */
@Serializable
data class DonationTransaction(
    @SerialName("donation_id")
    val donationId: String,

    @SerialName("user_id")
    val userId: String,

    @SerialName("user_email")
    val userEmail: String,

    @SerialName("user_name")
    val userName: String? = null,

    // Donation details
    @SerialName("donation_type")
    val donationType: String,

    @SerialName("donation_name")
    val donationName: String,

    // Amount info
    @SerialName("amount")
    val amount: Int,

    // Payment info
    @SerialName("order_id")
    val orderId: String,

    @SerialName("transaction_id")
    val transactionId: String? = null,

    @SerialName("payment_type")
    val paymentType: String? = null,

    @SerialName("payment_status")
    val paymentStatus: String, // "pending", "success", "failed", "expired", "cancelled"

    // Optional message
    @SerialName("message")
    val message: String? = null,

    // Privacy setting
    @SerialName("is_anonymous")
    val isAnonymous: Boolean = false,

    // Timestamps
    @SerialName("created_at")
    @Contextual
    val createdAt: Instant,

    @SerialName("paid_at")
    @Contextual
    val paidAt: Instant? = null,

    @SerialName("updated_at")
    @Contextual
    val updatedAt: Instant
) {
    /**
     * The comparisons are exact and case-sensitive, so "Pending" or " pending" counts as not
     * pending.
     */
    val isPending: Boolean get() = paymentStatus == "pending"
    val isSuccess: Boolean get() = paymentStatus == "success"
    /**
     * Groups three non-success outcomes together, so an unlisted value such as "refunded" leaves
     * isPending, isSuccess and isFailed all false.
     */
    val isFailed: Boolean get() = paymentStatus == "failed" || paymentStatus == "expired" || paymentStatus == "cancelled"
}
