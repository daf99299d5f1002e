/*
 * Serializable donation request; SerialName maps properties to snake_case JSON keys, and defaults
 * let message and is_anonymous be absent when decoding.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateDonationRequest(
    @SerialName("donation_type")
    val donationType: String,
    @SerialName("donation_name")
    val donationName: String,
    val amount: Int,
    val message: String? = null,
    @SerialName("is_anonymous")
    val isAnonymous: Boolean = false
)
