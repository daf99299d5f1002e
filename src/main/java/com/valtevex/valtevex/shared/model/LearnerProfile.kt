/*
 * Represents a learner profile in the domain layer and maps it field by field to
 * LearnerProfileDto, with extension functions for conversion in both directions.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.datetime.LocalDate

/**
 * Only userId, fullName, createdAt and updatedAt have to be supplied; id defaults to 0 and
 * currentJuz to 1.
 */
data class LearnerProfile(
    val id: Long = 0,
    val userId: String,
    val fullName: String,
    val birthDate: LocalDate? = null,
    val gender: String? = null,
    val phoneNumber: String? = null,
    val currentJuz: Int = 1,
    val memorizationTarget: String? = null,
    val learningStyle: String? = null,
    val profilePhoto: String? = null,
    val bio: String? = null,
    val createdAt: Instant,
    val updatedAt: Instant
) {
    fun toDto(): LearnerProfileDto {
        // Copies every value unchanged, nulls included, so the DTO differs only in its snake_case
        // field names.
        return LearnerProfileDto(
            id = id,
            user_id = userId,
            full_name = fullName,
            birth_date = birthDate,
            gender = gender,
            phone_number = phoneNumber,
            current_juz = currentJuz,
            memorization_target = memorizationTarget,
            learning_style = learningStyle,
            profile_photo = profilePhoto,
            bio = bio,
            created_at = createdAt,
            updated_at = updatedAt
        )
    }
}

fun LearnerProfileDto.asDomainModel(): LearnerProfile = toDomain()
fun LearnerProfile.asDto(): LearnerProfileDto = toDto()
