/*
 * Holds a month's attendance rate, day counts, comparison value and improvement flag, with a
 * default target rate of 95.0.
 */
package com.valtevex.valtevex.shared.model

data class MonthlyPerformance(
    val rate: Double,
    val daysAttended: Int,
    val totalDays: Int,
    val comparison: Double,
    val isImproving: Boolean,
    val targetRate: Double = 95.0
)
