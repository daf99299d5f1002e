package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Aggregated learner progress summary. */
@Serializable
data class LearnerProgressSummary(
    @SerialName("total_pages") val totalPages: Int = 0,
    @SerialName("total_juz") val totalJuz: Int = 0,
    @SerialName("total_ayat") val totalAyat: Int = 0,
    @SerialName("current_streak") val currentStreak: Int = 0,
    @SerialName("longest_streak") val longestStreak: Int = 0,
    @SerialName("total_points") val totalPoints: Int = 0,
    @SerialName("average_quality") val averageQuality: Double = 0.0,
    @SerialName("ziyadah_count") val ziyadahCount: Int = 0,
    @SerialName("murojaah_count") val murojaahCount: Int = 0,
    @SerialName("this_week_pages") val thisWeekPages: Int = 0,
    @SerialName("this_month_pages") val thisMonthPages: Int = 0,
    @SerialName("rank_in_class") val rankInClass: Int? = null,
    @SerialName("total_students_in_class") val totalStudentsInClass: Int? = null,
)
