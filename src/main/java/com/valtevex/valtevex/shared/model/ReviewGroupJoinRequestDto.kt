/*
 * Serializable record of a reviewer's decision on a group join request, mapped to snake_case JSON
 * keys; reviewNote defaults to null, so input lacking review_note still decodes.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewGroupJoinRequestDto(
    @SerialName("status")
    val status: String,

    @SerialName("reviewed_by_user_id")
    val reviewedByUserId: String,

    @SerialName("review_note")
    val reviewNote: String? = null,

    @SerialName("updated_at")
    val updatedAt: String
)
