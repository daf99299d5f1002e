package com.valtevex.valtevex.shared.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Все поля опциональны и по умолчанию равны null.
 */
@Serializable
data class UpdateLearnerProfileRequest(
    val full_name: String? = null,
    val birth_date: LocalDate? = null,
    val gender: String? = null,
    val phone_number: String? = null,
    val current_juz: Int? = null,
    val memorization_target: String? = null,
    val learning_style: String? = null,
    val profile_photo: String? = null,
    val bio: String? = null,
)
