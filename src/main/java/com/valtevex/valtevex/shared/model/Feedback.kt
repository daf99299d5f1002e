package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of user_feedback. type, priority and status are the stored upper-case names
 * ("BUG", "HIGH", "PENDING"); createdAt is the ISO timestamp text.
 */
@Serializable
data class Feedback(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("feedback_type") val type: String,
    val title: String,
    val description: String,
    val priority: String = "MEDIUM",
    val status: String = "PENDING",
    @SerialName("image_urls") val imageUrls: List<String> = emptyList(),
    @SerialName("resolution_notes") val resolutionNotes: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("resolved_at") val resolvedAt: String? = null,
    @SerialName("app_version") val appVersion: String? = null
) {
    /** The history list shows the description under this name. */
    val message: String get() = description
}
