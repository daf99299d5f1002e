/*
 * Holds the data for creating a learner profile: only full_name is required; other fields default
 * to null, and current_juz defaults to 1.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * The snake_case property names become the serialized field names exactly as written.
 */
@Serializable
data class CreateLearnerProfileRequest(
    val full_name: String,
    val birth_date: LocalDate? = null,
    val gender: String? = null,
    val phone_number: String? = null,
    val current_juz: Int = 1,
    val memorization_target: String? = null,
    val learning_style: String? = null,
    val profile_photo: String? = null,
    val bio: String? = null
)
