package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Insert body for parent_profiles: the signed-in user and the name they entered.
 */
@Serializable
data class CreateParentProfileRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("full_name") val fullName: String
)
