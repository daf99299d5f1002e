/*
 * Immutable summary of a student's points for today, decoded from JSON: total, ziyadah and
 * murojaah points, submission count and average quality.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so each snake_case key must be present or decoding fails.
 */
@Serializable
data class StudentPointsToday(
    @SerialName("total_points")
    val totalPoints: Float,
    @SerialName("ziyadah_points")
    val ziyadahPoints: Float,
    @SerialName("murojaah_points")
    val murojaahPoints: Float,
    @SerialName("submissions_count")
    val submissionsCount: Int,
    @SerialName("average_quality")
    val averageQuality: Float,
)
