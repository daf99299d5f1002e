/*
 * Serializable payload describing a new campaign, with each property bound to a snake_case JSON
 * key.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only title, description and image_link are required; cta_link and both Instant dates default to
 * null, so payloads omitting them still decode.
 */
@Serializable
data class CreateCampaignRequest(
    @SerialName("title") val title: String,
    @SerialName("description") val description: String,
    @SerialName("image_link") val image_link: String,
    @SerialName("cta_link") val cta_link: String? = null,
    @SerialName("start_date") val start_date: Instant? = null,
    @SerialName("end_date") val end_date: Instant? = null,
)
