/*
 * Plain in-memory streak summary: current and longest counts plus per-day flags.
 */
package com.valtevex.valtevex.shared.model

data class AttendanceStreak(
    val currentStreak: Int,
    val last7Days: List<Boolean>,
    val longestStreak: Int
)
