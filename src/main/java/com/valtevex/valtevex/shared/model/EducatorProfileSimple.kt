/*
 * Holds an educator's profile, mapped to snake_case JSON keys, and decodes with defaults when
 * optional fields are absent, so only userId, the two timestamps and fullName must be present. It
 * derives a duration label and a completeness check from the stored fields.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EducatorProfileSimple(
    @SerialName("educator_id") val educatorId: String = "",
    @SerialName("user_id") val userId: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("full_name") val fullName: String,
    @SerialName("about") val about: String? = null,
    @SerialName("education") val education: List<EducationItem> = emptyList(),
    @SerialName("teaching_duration_years") val teachingDurationYears: Int = 0,
    @SerialName("teaching_experience") val teachingExperience: List<String> = emptyList(),
    @SerialName("achievements") val achievements: List<String> = emptyList(),
    @SerialName("email") val email: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("has_completed_onboarding") val hasCompletedOnboarding: Boolean = false,
    @SerialName("monthly_target_points") val monthlyTargetPoints: Int = 100,
    @SerialName("reminder_enabled") val reminderEnabled: Boolean = true,
    @SerialName("reminder_time") val reminderTime: String? = "05:00"
) {
    /**
     * Branches are tried from the highest threshold down, so the first match wins; for example, 12
     * years gives "12 Tahun (Berpengalaman)", and zero or negative years fall to the else text.
     */
    val teachingDurationText: String
        get() = when {
            teachingDurationYears >= 20 -> "$teachingDurationYears Tahun (Sangat Berpengalaman)"
            teachingDurationYears >= 10 -> "$teachingDurationYears Tahun (Berpengalaman)"
            teachingDurationYears >= 5 -> "$teachingDurationYears Tahun (Cukup Berpengalaman)"
            teachingDurationYears >= 1 -> "$teachingDurationYears Tahun"
            else -> "Kurang dari 1 Tahun"
        }

    /**
     * Contact, onboarding, target and reminder fields play no part; a profile with default
     * education or zero years never counts as complete.
     */
    fun isComplete(): Boolean {
        return fullName.isNotBlank() &&
                !about.isNullOrBlank() &&
                education.isNotEmpty() &&
                teachingDurationYears > 0
    }
}
