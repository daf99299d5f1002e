/*
 * Holds a serializable request body of optional supervisor profile fields, with multiword
 * properties mapped to snake_case keys through SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a caller can build it with only the fields it sets.
 */
@Serializable
data class UpdateSupervisorProfileRequest(
    @SerialName("full_name")         val fullName: String? = null,
    val title: String? = null,
    @SerialName("phone_number")      val phoneNumber: String? = null,
    @SerialName("organization_name") val organizationName: String? = null,
    val position: String? = null,
    @SerialName("access_level")      val accessLevel: String? = null,
    @SerialName("profile_photo")     val profilePhoto: String? = null,
)
