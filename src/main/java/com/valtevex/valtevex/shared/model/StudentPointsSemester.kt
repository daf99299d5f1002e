/*
 * Holds one semester's points summary as an immutable value that kotlinx.serialization reads from
 * or writes to snake_case keys, with a nested list of MonthlyBreakdown entries.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails with a MissingFieldException if any key is absent.
 * Year and semester keep their own names as keys, while the other properties use the names set in
 * SerialName.
 */
@Serializable
data class StudentPointsSemester(
    val year: Int,
    val semester: Int,
    @SerialName("total_points") val totalPoints: Float,
    @SerialName("average_per_month") val averagePerMonth: Float,
    @SerialName("highest_points") val highestPoints: Float,
    @SerialName("lowest_points") val lowestPoints: Float,
    @SerialName("highest_month") val highestMonth: String,
    @SerialName("lowest_month") val lowestMonth: String,
    @SerialName("total_ziyadah") val totalZiyadah: Int,
    @SerialName("total_murojaah_page") val totalMurojaahPage: Int,
    @SerialName("total_murojaah_juz") val totalMurojaahJuz: Int,
    @SerialName("month_count") val monthCount: Int,
    @SerialName("monthly_breakdown") val monthlyBreakdown: List<MonthlyBreakdown>
)
