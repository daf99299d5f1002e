/*
 * Holds an educator's profile as a serializable data class whose snake_case keys map to camelCase
 * properties, and derives display text and scores from those fields. Each helper reads only the
 * immutable properties, so it returns the same result for the same instance and needs no call
 * order. The returned labels are Indonesian strings for direct display. Prices go through a
 * private formatter that inserts dot thousand separators.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode an object that lacks any of
 * these keys; for example, a missing verification_status becomes "not_submitted".
 */
@Serializable
data class EducatorProfile(
    val id: Long = 0,
    @SerialName("created_at") val createdAt: Instant? = null,
    @SerialName("updated_at") val updatedAt: Instant? = null,
    @SerialName("user_id") val userId: String = "",
    @SerialName("educator_id") val educatorId: String = "",
    @SerialName("keid") val keid: String? = null,
    @SerialName("full_name") val fullName: String = "",
    val title: String = "",
    @SerialName("profile_photo") val profilePhoto: String = "",
    val location: String = "",
    @SerialName("contact_phone") val contactPhone: String = "",
    @SerialName("contact_email") val contactEmail: String = "",

    // Islamic Education Background
    @SerialName("hafalan_status") val hafalanStatus: String = "",
    @SerialName("ijazah_sanad") val ijazahSanad: String = "",
    @SerialName("qiraat_mastered") val qiraatMastered: List<String> = emptyList(),
    @SerialName("education_background") val educationBackground: String = "",
    val certifications: List<String> = emptyList(),

    // Teaching Experience
    @SerialName("years_experience") val yearsExperience: Int = 0,
    @SerialName("total_students_taught") val totalStudentsTaught: Int = 0,
    @SerialName("successful_hafidz_count") val successfulHafidzCount: Int = 0,
    val specializations: List<String> = emptyList(),
    @SerialName("teaching_methods") val teachingMethods: List<String> = emptyList(),

    // Institution & Background
    @SerialName("current_institution") val currentInstitution: String = "",
    @SerialName("previous_institutions") val previousInstitutions: List<String> = emptyList(),
    val achievements: List<String> = emptyList(),
    @SerialName("languages_spoken") val languagesSpoken: List<String> = emptyList(),

    // Availability
    @SerialName("available_for_online") val availableForOnline: Boolean = true,
    @SerialName("available_for_offline") val availableForOffline: Boolean = true,
    @SerialName("hourly_rate_min") val hourlyRateMin: Int = 0,
    @SerialName("hourly_rate_max") val hourlyRateMax: Int = 0,
    @SerialName("available_schedule") val availableSchedule: String = "",

    // Profile Content
    val bio: String = "",
    @SerialName("teaching_philosophy") val teachingPhilosophy: String = "",
    @SerialName("video_introduction") val videoIntroduction: String = "",
    @SerialName("website_url") val websiteUrl: String = "",
    @SerialName("social_media") val socialMedia: Map<String, String> = emptyMap(),
    @SerialName("portfolio_items") val portfolioItems: List<PortfolioItem> = emptyList(),

    // Statistics & Ratings
    @SerialName("average_rating") val averageRating: Double = 0.0,
    @SerialName("total_reviews") val totalReviews: Int = 0,

    // Status
    @SerialName("is_verified") val isVerified: Boolean = false,
    @SerialName("is_active") val isActive: Boolean = true,
    @SerialName("profile_completion_percentage") val profileCompletionPercentage: Int = 0,

    // Verification
    @SerialName("verification_status") val verificationStatus: String = "not_submitted",
    @SerialName("verification_documents") val verificationDocuments: List<String> = emptyList(),
    @SerialName("verification_submitted_at") val verificationSubmittedAt: Instant? = null,
    @SerialName("verification_completed_at") val verificationCompletedAt: Instant? = null,
    @SerialName("verification_notes") val verificationNotes: String = ""
) {
    // Helper functions
    fun getAvailabilityText(): String {
        // Both flags are checked first because the single-flag branches below would also match
        // when both are true.
        return when {
            availableForOnline && availableForOffline -> "Online & Offline"
            availableForOnline -> "Online Saja"
            availableForOffline -> "Offline Saja"
            else -> "Tidak Tersedia"
        }
    }

    // Thresholds are tested from highest to lowest, so the first match wins; for example, 7 years
    // fails the 10 check and gives "7 tahun (Berpengalaman)". Zero or negative years fall to else.
    fun getExperienceText(): String {
        return when {
            yearsExperience >= 10 -> "$yearsExperience+ tahun (Sangat Berpengalaman)"
            yearsExperience >= 5 -> "$yearsExperience tahun (Berpengalaman)"
            yearsExperience >= 2 -> "$yearsExperience tahun (Cukup Berpengalaman)"
            yearsExperience >= 1 -> "$yearsExperience tahun (Pemula Berpengalaman)"
            else -> "Kurang dari 1 tahun (Pemula)"
        }
    }

    fun getPriceRangeText(): String {
        return when {
            // A range is shown only when both bounds are positive, and equal bounds collapse to
            // one price. A positive max with a min of 0 falls through to else.
            hourlyRateMin > 0 && hourlyRateMax > 0 -> {
                if (hourlyRateMin == hourlyRateMax) {
                    "Rp ${formatCurrency(hourlyRateMin)}/jam"
                } else {
                    "Rp ${formatCurrency(hourlyRateMin)} - ${formatCurrency(hourlyRateMax)}/jam"
                }
            }
            // Reached only when max is zero or negative, so only the minimum is quoted.
            hourlyRateMin > 0 -> "Mulai dari Rp ${formatCurrency(hourlyRateMin)}/jam"
            else -> "Harga belum ditetapkan"
        }
    }

    private fun formatCurrency(amount: Int): String {
        // The digits are reversed, cut into groups of three and joined with dots, then reversed
        // back. For example, 1500000 becomes "0000051", then "000.005.1", then "1.500.000".
        // Callers pass only positive amounts.
        return amount.toString().reversed().chunked(3).joinToString(".").reversed()
    }

    fun isPublicReady(): Boolean {
        // All six conditions must hold. A profile at 60% completion that has an empty
        // specializations list is therefore not ready.
        return profileCompletionPercentage >= 60 &&
                fullName.isNotBlank() &&
                title.isNotBlank() &&
                bio.isNotBlank() &&
                specializations.isNotEmpty() &&
                teachingMethods.isNotEmpty()
    }

    fun getProfileStrength(): ProfileStrength {
        // The first matching tier wins, and the FAIR tier ignores ratings. For example, 95%
        // completion with a 4.2 rating and 30 reviews fails EXCELLENT on rating but passes
        // VERY_GOOD.
        return when {
            profileCompletionPercentage >= 90 && averageRating >= 4.5 && totalReviews >= 20 ->
                ProfileStrength.EXCELLENT
            profileCompletionPercentage >= 80 && averageRating >= 4.0 && totalReviews >= 10 ->
                ProfileStrength.VERY_GOOD
            profileCompletionPercentage >= 70 && averageRating >= 3.5 && totalReviews >= 5 ->
                ProfileStrength.GOOD
            profileCompletionPercentage >= 50 ->
                ProfileStrength.FAIR
            else ->
                ProfileStrength.NEEDS_IMPROVEMENT
        }
    }

    fun getRatingText(): String {
        // take(3) truncates the text of the Double instead of rounding it, so 4.75 shows as "4.7"
        // and 4.0 as "4.0".
        return if (totalReviews > 0) {
            "⭐ ${averageRating.toString().take(3)} ($totalReviews ulasan)"
        } else {
            "Belum ada ulasan"
        }
    }

    fun getSuccessRate(): Double {
        // Returns a percentage, not a fraction. For example, 12 successful out of 48 taught gives
        // 25.0.
        return if (totalStudentsTaught > 0) {
            (successfulHafidzCount.toDouble() / totalStudentsTaught.toDouble()) * 100
        } else {
            // With no students taught, the method returns 0.0 instead of dividing by zero, which
            // would give NaN or Infinity for doubles.
            0.0
        }
    }
}
