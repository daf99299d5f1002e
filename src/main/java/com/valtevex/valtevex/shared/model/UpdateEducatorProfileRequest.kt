/*
 * Holds the data for an educator profile update, serialized with kotlinx.serialization. Every
 * field except updatedAt is nullable and defaults to null, so a caller can fill in only some
 * fields and leave the rest null. Each @SerialName maps a Kotlin property to the snake_case key
 * used in the serialized form.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, any missing key falls back to its null default, but updated_at has no default, so
 * input without it fails to decode. In Kotlin code, updatedAt must also be passed to the
 * constructor. For list and map fields, null and an empty collection are distinct values.
 */
@Serializable
data class UpdateEducatorProfileRequest(
    @SerialName("full_name") val fullName: String? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("profile_photo") val profilePhoto: String? = null,
    @SerialName("location") val location: String? = null,
    @SerialName("contact_phone") val contactPhone: String? = null,
    @SerialName("contact_email") val contactEmail: String? = null,

    @SerialName("hafalan_status") val hafalanStatus: String? = null,
    @SerialName("ijazah_sanad") val ijazahSanad: String? = null,
    @SerialName("qiraat_mastered") val qiraatMastered: List<String>? = null,
    @SerialName("education_background") val educationBackground: String? = null,
    @SerialName("certifications") val certifications: List<String>? = null,
    @SerialName("years_experience") val yearsExperience: Int? = null,
    @SerialName("total_students_taught") val totalStudentsTaught: Int? = null,
    @SerialName("successful_hafidz_count") val successfulHafidzCount: Int? = null,

    @SerialName("specializations") val specializations: List<String>? = null,
    @SerialName("teaching_methods") val teachingMethods: List<String>? = null,
    @SerialName("current_institution") val currentInstitution: String? = null,
    @SerialName("previous_institutions") val previousInstitutions: List<String>? = null,
    @SerialName("achievements") val achievements: List<String>? = null,
    @SerialName("languages_spoken") val languagesSpoken: List<String>? = null,

    @SerialName("available_for_online") val availableForOnline: Boolean? = null,
    @SerialName("available_for_offline") val availableForOffline: Boolean? = null,
    @SerialName("hourly_rate_min") val hourlyRateMin: Int? = null,
    @SerialName("hourly_rate_max") val hourlyRateMax: Int? = null,
    @SerialName("available_schedule") val availableSchedule: String? = null,

    @SerialName("bio") val bio: String? = null,
    @SerialName("teaching_philosophy") val teachingPhilosophy: String? = null,
    @SerialName("video_introduction") val videoIntroduction: String? = null,
    @SerialName("website_url") val websiteUrl: String? = null,
    @SerialName("social_media") val socialMedia: Map<String, String>? = null,
    @SerialName("portfolio_items") val portfolioItems: List<PortfolioItem>? = null,

    @SerialName("updated_at") val updatedAt: Instant,
)
