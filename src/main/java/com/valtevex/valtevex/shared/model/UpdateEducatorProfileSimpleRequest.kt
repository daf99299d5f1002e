/*
 * Serializable request body for an educator profile update; every field is optional and decodes as
 * null when its key is absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateEducatorProfileSimpleRequest(
    @SerialName("full_name") val fullName: String? = null,
    val about: String? = null,
    val education: List<EducationItem>? = null,
    @SerialName("teaching_duration_years") val teachingDurationYears: Int? = null,
    @SerialName("teaching_experience") val teachingExperience: List<String>? = null,
    val achievements: List<String>? = null,
    @SerialName("phone_number") val phoneNumber: String? = null
)
