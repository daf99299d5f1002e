/*
 * Holds donation totals and a donor flag, mapped to snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * A missing last_donation_date decodes as null, and because it is Contextual the Json format needs
 * an Instant serializer registered in its module.
 */
@Serializable
data class DonationStats(
    @SerialName("total_donations") val totalDonations: Int,
    @SerialName("total_amount") val totalAmount: Int,
    @SerialName("last_donation_date") @Contextual val lastDonationDate: Instant? = null,
    @SerialName("is_donor") val isDonor: Boolean
)
