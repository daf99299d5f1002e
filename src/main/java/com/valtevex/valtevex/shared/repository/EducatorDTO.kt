/*
 * Serializable educator record whose nullable full name is read from the full_name key.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EducatorDTO(
    @SerialName("full_name") val fullName: String?
)
