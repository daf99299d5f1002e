/*
 * Holds one user's memorized page as an immutable value, with its review counts, scores and review
 * dates, which kotlinx.serialization maps to and from snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemorizedPage(
    @SerialName("page_id") val id: String,
    @SerialName("user_id") val userId: String,
    val juz: Int,
    val page: Int,
    @SerialName("memorized_date") @Contextual val memorizedDate: Instant,
    @SerialName("last_reviewed") @Contextual val lastReviewed: Instant?,
    @SerialName("review_count") val reviewCount: Int,
    @SerialName("mistake_count") val mistakeCount: Int,
    @SerialName("retention_score") val retentionScore: Int,
    @SerialName("difficulty_rating") val difficultyRating: Int?,
    @SerialName("next_review_date") @Contextual val nextReviewDate: Instant?,
    @SerialName("created_at") @Contextual val createdAt: Instant,
    @SerialName("updated_at") @Contextual val updatedAt: Instant
)
