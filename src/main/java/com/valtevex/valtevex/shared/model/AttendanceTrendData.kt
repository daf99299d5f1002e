/*
 * Holds one period's present count, session count and attendance rate, without serialization
 * annotations.
 */
package com.valtevex.valtevex.shared.model

data class AttendanceTrendData(
    val period: String,
    val periodDetail: Int,
    val totalPresent: Int,
    val totalSessions: Int,
    val attendanceRate: Double
)
