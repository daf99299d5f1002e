/*
 * Serializable record of whether one user dismissed or clicked one campaign.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing flags decode as false, while both IDs must be present.
 */
@Serializable
data class CampaignUserViewDto(
    @SerialName("campaign_id") val campaign_id: Long,
    @SerialName("user_id") val user_id: String,
    @SerialName("dismissed") val dismissed: Boolean = false,
    @SerialName("clicked_cta") val clicked_cta: Boolean = false
)
