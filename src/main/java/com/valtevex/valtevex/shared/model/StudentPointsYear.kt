/*
 * Holds one year's points summary for a student as an immutable kotlinx.serialization model,
 * mapping each snake_case key onto a camelCase property and nesting the month-by-month detail as a
 * list of MonthlyBreakdown entries.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding with a default Json instance fails when any key is
 * missing, including the unrenamed "year".
 */
@Serializable
data class StudentPointsYear(
    val year: Int,
    @SerialName("total_points")
    val totalPoints: Float,
    @SerialName("average_per_month")
    val averagePerMonth: Float,
    @SerialName("highest_points")
    val highestPoints: Float,
    @SerialName("lowest_points")
    val lowestPoints: Float,
    @SerialName("best_month")
    val bestMonth: String,
    @SerialName("worst_month")
    val worstMonth: String,
    @SerialName("semester1_points")
    val semester1Points: Float,
    @SerialName("semester2_points")
    val semester2Points: Float,
    @SerialName("semester1_percentage")
    val semester1Percentage: Float,
    @SerialName("semester2_percentage")
    val semester2Percentage: Float,
    @SerialName("total_ziyadah")
    val totalZiyadah: Int,
    @SerialName("total_murojaah_page")
    val totalMurojaahPage: Int,
    @SerialName("total_murojaah_juz")
    val totalMurojaahJuz: Int,
    @SerialName("month_count")
    val monthCount: Int,
    @SerialName("monthly_breakdown")
    val monthlyBreakdown: List<MonthlyBreakdown>,
)
