package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO describing a force-update configuration entry.
 *
 * Property names are snake_case and are serialized under the same names.
 */
@Serializable
data class ForceUpdateDto(
    @SerialName("id")
    val id: Long,
    @SerialName("platform")
    val platform: String,
    @SerialName("minimum_version")
    val minimum_version: String,
    @SerialName("latest_version")
    val latest_version: String,
    @SerialName("update_urgency")
    val update_urgency: String,
    @SerialName("title")
    val title: String,
    @SerialName("message")
    val message: String,
    @SerialName("update_button_text")
    val update_button_text: String,
    @SerialName("dismiss_button_text")
    val dismiss_button_text: String,
    @SerialName("can_dismiss")
    val can_dismiss: Boolean,
    @SerialName("store_url_android")
    val store_url_android: String?,
    @SerialName("store_url_ios")
    val store_url_ios: String?,
    @SerialName("is_active")
    val is_active: Boolean
)
