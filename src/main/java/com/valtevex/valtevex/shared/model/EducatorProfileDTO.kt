/*
 * Serializable profile carrying only a name, read from the full_name JSON key.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EducatorProfileDTO(
    @SerialName("full_name") val fullName: String
)
