/*
 * Holds a campaign record in its snake_case wire shape for kotlinx.serialization and maps it into
 * the camelCase ValtevexCampaign domain model, to which it adds a per-user viewed flag.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Decoding fails if title, description or image_link is absent, because they have no defaults;
 * every other field may be omitted.
 */
@Serializable
data class ValtevexCampaignDto(
    val id: Long? = null,
    val title: String,
    val description: String,
    val image_link: String,
    val cta_link: String? = null,
    val cta_text: String? = null,
    val start_date: Instant? = null,
    val end_date: Instant? = null,
    val is_active: Boolean = true,
    val priority: Int = 0,
    val target_audience: String = "all",
    val show_once_per_user: Boolean = false,
    val background_color: String? = null,
    val text_color: String? = null,
    val created_at: Instant? = null,
    val updated_at: Instant? = null
) {
    /**
     * hasViewed is not part of the payload, so the caller supplies it. It defaults to false, which
     * marks the campaign as unseen. The other fields are copied one-to-one, with no check on dates
     * or the active flag.
     */
    fun toDomain(hasViewed: Boolean = false) = ValtevexCampaign(
        id = id,
        title = title,
        description = description,
        imageLink = image_link,
        ctaLink = cta_link,
        ctaText = cta_text,
        startDate = start_date,
        endDate = end_date,
        isActive = is_active,
        priority = priority,
        targetAudience = target_audience,
        showOncePerUser = show_once_per_user,
        backgroundColor = background_color,
        textColor = text_color,
        createdAt = created_at,
        updatedAt = updated_at,
        hasViewed = hasViewed
    )
}
