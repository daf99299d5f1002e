/*
 * Holds one campaign's content, schedule window, targeting and colours in camelCase properties,
 * and toDto maps it onto the snake_case ValtevexCampaignDto. Only title, description and imageLink
 * must be given; without other arguments a campaign is active, has priority 0, targets "all", and
 * leaves its id, dates and colours null.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant

/**
 * Domain model for Valtevex campaigns
 */
data class ValtevexCampaign(
    val id: Long? = null,
    val title: String,
    val description: String,
    val imageLink: String,
    val ctaLink: String? = null,
    val ctaText: String? = null,
    val startDate: Instant? = null,
    val endDate: Instant? = null,
    val isActive: Boolean = true,
    val priority: Int = 0,
    val targetAudience: String = "all",
    val showOncePerUser: Boolean = false,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val hasViewed: Boolean = false,
    val createdAt: Instant? = null,
    val updatedAt: Instant? = null
) {
    /**
     * Convert to DTO; hasViewed is not carried over
     */
    fun toDto(): ValtevexCampaignDto {
        // Each property is passed by name to its snake_case counterpart, so a property added to
        // the class is lost in the DTO unless it is also mapped here.
        return ValtevexCampaignDto(
            id = id,
            title = title,
            description = description,
            image_link = imageLink,
            cta_link = ctaLink,
            cta_text = ctaText,
            start_date = startDate,
            end_date = endDate,
            is_active = isActive,
            priority = priority,
            target_audience = targetAudience,
            show_once_per_user = showOncePerUser,
            background_color = backgroundColor,
            text_color = textColor,
            created_at = createdAt,
            updated_at = updatedAt
        )
    }
}
