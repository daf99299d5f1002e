/*
 * Holds one student's row in a trend leaderboard, with each snake_case JSON key mapped onto a
 * Kotlin property for kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field after total_points has a default, so input missing those keys still decodes with
 * zero; rank, student_id, student_name and total_points must be present or decoding fails.
 */
@Serializable
data class TrendLeaderboardEntry(
    @SerialName("rank") val rank: Int,
    @SerialName("student_id") val studentId: String,
    @SerialName("student_name") val studentName: String,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("ziyadah_points") val ziyadahPoints: Float = 0f,
    @SerialName("murojaah_points") val murojaahPoints: Float = 0f,
    @SerialName("ziyadah_pages") val ziyadahPages: Int = 0,
    @SerialName("murojaah_pages") val murojaahPages: Int = 0,
    @SerialName("murojaah_juz") val murojaahJuz: Int = 0,
    @SerialName("average_quality_percent") val averageQualityPercent: Float = 0f,
    @SerialName("total_active_weeks") val totalActiveWeeks: Int = 0,
    @SerialName("months_active") val monthsActive: Int = 0
)
