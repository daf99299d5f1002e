/*
 * Holds educator profile data as a kotlinx.serialization class, mapping snake_case JSON keys to
 * Kotlin properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId and fullName are required when decoding; missing fields take null, empty lists or
 * zero, and defaults are omitted on encoding unless the Json instance enables encodeDefaults.
 */
@Serializable
data class CreateEducatorProfileSimpleRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("full_name") val fullName: String,
    val about: String? = null,
    val education: List<EducationItem> = emptyList(),
    @SerialName("teaching_duration_years") val teachingDurationYears: Int = 0,
    @SerialName("teaching_experience") val teachingExperience: List<String> = emptyList(),
    val achievements: List<String> = emptyList(),
    @SerialName("phone_number") val phoneNumber: String? = null
)
