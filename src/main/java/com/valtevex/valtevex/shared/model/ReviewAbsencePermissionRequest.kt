/*
 * Serializable review decision for an absence permission request, with snake_case JSON keys; when
 * updated_at is not passed, each instance takes the current system clock reading at construction.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewAbsencePermissionRequest(
    @SerialName("status")
    val status: String,
    @SerialName("reviewed_by_user_id")
    val reviewed_by_user_id: String,
    @SerialName("review_note")
    val review_note: String? = null,
    @SerialName("updated_at")
    val updated_at: Instant = Clock.System.now()
)
