/*
 * Holds optional campaign fields for serialization; each one defaults to null when it is left out.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * A field that is missing and one sent as null both end up as null.
 */
@Serializable
data class UpdateCampaignRequest(
    val title: String? = null,
    val description: String? = null,
    val image_link: String? = null,
    val cta_link: String? = null,
    val start_date: Instant? = null,
    val end_date: Instant? = null,
)
