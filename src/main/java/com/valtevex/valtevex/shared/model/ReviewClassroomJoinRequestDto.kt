/*
 * Serializable review decision for a classroom join request, with snake_case JSON keys; unlike the
 * absence request model, updated_at has no default, so every caller must supply it.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewClassroomJoinRequestDto(
    @SerialName("status")
    val status: String,
    @SerialName("reviewed_by_user_id")
    val reviewed_by_user_id: String,
    @SerialName("review_note")
    val review_note: String? = null,
    @SerialName("updated_at")
    val updated_at: Instant
)
