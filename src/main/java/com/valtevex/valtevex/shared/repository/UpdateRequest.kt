/*
 * Holds a profile update as a serializable object; every field defaults to null, so a caller sets
 * only the fields it means to change.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName values set the JSON keys, so renaming a property leaves the wire format
 * unchanged.
 */
@Serializable
data class UpdateRequest(
    @SerialName("full_name") val fullName: String? = null,
    @SerialName("about") val about: String? = null,
    @SerialName("teaching_duration_years") val teachingDurationYears: Int? = null,
    @SerialName("teaching_experience") val teachingExperience: List<String>? = null,
    @SerialName("achievements") val achievements: List<String>? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("education") val education: List<EducationItemDto>? = null
)
