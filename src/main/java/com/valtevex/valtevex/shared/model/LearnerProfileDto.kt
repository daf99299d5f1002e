package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is absent, id falls back to 0, current_juz to 1 and the optional fields to null;
 * birth_date is read as an ISO-8601 date string; created_at, updated_at, user_id and full_name
 * have no default, so decoding fails without them.
 */
@Serializable
data class LearnerProfileDto(
    val id: Long = 0,
    @SerialName("user_id")
    val user_id: String,
    @SerialName("full_name")
    val full_name: String,
    @SerialName("birth_date")
    @Serializable(with = LocalDateIso8601Serializer::class)
    val birth_date: LocalDate? = null,
    val gender: String? = null,
    @SerialName("phone_number")
    val phone_number: String? = null,
    @SerialName("current_juz")
    val current_juz: Int = 1,
    @SerialName("memorization_target")
    val memorization_target: String? = null,
    @SerialName("learning_style")
    val learning_style: String? = null,
    @SerialName("profile_photo")
    val profile_photo: String? = null,
    val bio: String? = null,
    @SerialName("created_at")
    val created_at: Instant,
    @SerialName("updated_at")
    val updated_at: Instant
) {
    fun toDomain(): LearnerProfile {
        // Arguments are positional, so their order must match LearnerProfile's constructor;
        // swapping two same-typed String? fields there would still compile but store values in the
        // wrong properties.
        return LearnerProfile(
            this.id,
            this.user_id,
            this.full_name,
            this.birth_date,
            this.gender,
            this.phone_number,
            this.current_juz,
            this.memorization_target,
            this.learning_style,
            this.profile_photo,
            this.bio,
            this.created_at,
            this.updated_at
        )
    }
}
