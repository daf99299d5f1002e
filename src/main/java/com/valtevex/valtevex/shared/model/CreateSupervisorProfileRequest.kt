/*
 * Holds the fields for creating a supervisor profile as a serializable payload, with multi-word
 * properties mapped to snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only full_name must be present; missing optional keys become null, and a missing
 * access_level becomes "basic".
 */
@Serializable
data class CreateSupervisorProfileRequest(
    @SerialName("full_name") val fullName: String,
    val title: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("organization_name") val organizationName: String? = null,
    val position: String? = null,
    @SerialName("access_level") val accessLevel: String = "basic",
    @SerialName("profile_photo") val profilePhoto: String? = null,
)
