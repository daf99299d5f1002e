/*
 * Holds today's attended, total and remaining schedule counts, plus a whole-number rate.
 */
package com.valtevex.valtevex.shared.model

data class TodayAttendanceSummary(
    val attended: Int,
    val totalSchedules: Int,
    val remaining: Int,
    val rate: Int,
)
