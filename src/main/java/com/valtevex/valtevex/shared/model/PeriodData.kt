/*
 * Holds one period's point totals and target-achievement figures, mapped to snake_case JSON keys
 * through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON without month, semester or months_included still decodes, since those default to null; any
 * other missing key makes decoding fail.
 */
@Serializable
data class PeriodData(
    val label: String,
    val month: Int? = null,
    val semester: Int? = null,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("ziyadah_points") val ziyadahPoints: Float,
    @SerialName("murojaah_points") val murojaahPoints: Float,
    @SerialName("average_per_student") val averagePerStudent: Float,
    @SerialName("students_achieved_target") val studentsAchievedTarget: Int,
    @SerialName("achievement_rate") val achievementRate: Float,
    @SerialName("months_included") val monthsIncluded: List<Int>? = null
)
