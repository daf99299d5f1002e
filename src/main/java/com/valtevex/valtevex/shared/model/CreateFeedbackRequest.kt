package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Insert payload for user_feedback; userMode and feedbackType are enum names.
 */
@Serializable
data class CreateFeedbackRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("user_mode") val userMode: String,
    @SerialName("feedback_type") val feedbackType: String,
    val title: String,
    val description: String,
    @SerialName("contact_email") val contactEmail: String? = null,
    @SerialName("app_version") val appVersion: String? = null,
    @SerialName("device_info") val deviceInfo: String? = null
)
