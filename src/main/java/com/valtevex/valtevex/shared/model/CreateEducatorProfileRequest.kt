/*
 * Defines the body of a request that creates an educator profile, as a kotlinx.serialization data
 * class whose snake_case JSON keys are set with SerialName. Only userId and fullName must be
 * given. Every other field falls back to an empty string, an empty list or map, or zero. The
 * exception is the two availability flags, which default to true. PortfolioItem values are nested
 * in the same encoding, so that type must also be serializable.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With the default Json settings, properties that still equal their defaults are left out when
 * encoding. Keys missing when decoding take those defaults, so a bare payload of user_id and
 * full_name decodes as available online and offline.
 */
@Serializable
data class CreateEducatorProfileRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("full_name") val fullName: String,
    val title: String = "",
    @SerialName("profile_photo") val profilePhoto: String = "",
    val location: String = "",
    @SerialName("contact_phone") val contactPhone: String = "",
    @SerialName("contact_email") val contactEmail: String = "",
    @SerialName("hafalan_status") val hafalanStatus: String = "",
    @SerialName("ijazah_sanad") val ijazahSanad: String = "",
    @SerialName("qiraat_mastered") val qiraatMastered: List<String> = emptyList(),
    @SerialName("education_background") val educationBackground: String = "",
    val certifications: List<String> = emptyList(),
    @SerialName("years_experience") val yearsExperience: Int = 0,
    @SerialName("total_students_taught") val totalStudentsTaught: Int = 0,
    @SerialName("successful_hafidz_count") val successfulHafidzCount: Int = 0,
    val specializations: List<String> = emptyList(),
    @SerialName("teaching_methods") val teachingMethods: List<String> = emptyList(),
    @SerialName("current_institution") val currentInstitution: String = "",
    @SerialName("previous_institutions") val previousInstitutions: List<String> = emptyList(),
    val achievements: List<String> = emptyList(),
    @SerialName("languages_spoken") val languagesSpoken: List<String> = emptyList(),
    @SerialName("available_for_online") val availableForOnline: Boolean = true,
    @SerialName("available_for_offline") val availableForOffline: Boolean = true,
    @SerialName("hourly_rate_min") val hourlyRateMin: Int = 0,
    @SerialName("hourly_rate_max") val hourlyRateMax: Int = 0,
    @SerialName("available_schedule") val availableSchedule: String = "",
    val bio: String = "",
    @SerialName("teaching_philosophy") val teachingPhilosophy: String = "",
    @SerialName("video_introduction") val videoIntroduction: String = "",
    @SerialName("website_url") val websiteUrl: String = "",
    @SerialName("social_media") val socialMedia: Map<String, String> = emptyMap(),
    @SerialName("portfolio_items") val portfolioItems: List<PortfolioItem> = emptyList(),
)
