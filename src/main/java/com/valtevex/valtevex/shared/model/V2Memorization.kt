/*
 * Holds one memorization record in serialized form, mapping snake_case keys to properties and
 * filling defaults for absent ones, and derives the unit a submission is counted in.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only oldStudentId lacks a default, so it is the one key decoded input must supply; absent scores
 * become "B" and the multiplier 1.0.
 */
@Serializable
data class V2Memorization(
    @SerialName("memorization_id")  val memorizationId: String?  = null,
    @SerialName("old_student_id")   val oldStudentId: String,
    val category: String = "ziyadah",
    @SerialName("murojaah_category") val murojaahCategory: String? = null,
    @SerialName("submission_entry")  val submissionEntry: String? = null,
    val field: String = "1",
    val value: String = "1",
    @SerialName("memorizing_score")  val memorizingScore: String = "B",
    @SerialName("reciting_score")    val recitingScore: String = "B",
    val information: String? = null,
    val points: Double = 0.0,
    @SerialName("quality_multiplier") val qualityMultiplier: Double = 1.0,
    @SerialName("counted_for_points") val countedForPoints: Boolean = true,
    @SerialName("created_at")        val createdAt: String? = null
) {
    // "Per juz" murojaah is submitted by juz; otherwise the stored entry, defaulting to "page"
    fun transformSubmissionEntry(): String {
        // The match ignores case, so "PER JUZ" also yields "juz", and any other category,
        // including null, falls through to the stored entry.
        return when (murojaahCategory?.lowercase()) {
            "per juz" -> "juz"
            else      -> submissionEntry ?: "page"
        }
    }
}
