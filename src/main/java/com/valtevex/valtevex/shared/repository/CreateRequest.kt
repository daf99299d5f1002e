/*
 * Holds a user's profile fields for serialization, mapping camelCase properties to snake_case JSON
 * keys; only userId and fullName are required, the rest default to null, zero or empty lists.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name only takes effect in polymorphic serialization, where it becomes the
 * type discriminator.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepositoryImpl.createProfile.CreateRequest")
data class CreateRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("full_name") val fullName: String,
    val about: String? = null,
    @SerialName("teaching_duration_years") val teachingDurationYears: Int = 0,
    @SerialName("teaching_experience") val teachingExperience: List<String> = emptyList(),
    val achievements: List<String> = emptyList(),
    @SerialName("phone_number") val phoneNumber: String? = null,
)
