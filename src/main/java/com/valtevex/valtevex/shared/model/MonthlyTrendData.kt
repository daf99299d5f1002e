package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Attendance totals and rate for one month.
 */
@Serializable
data class MonthlyTrendData(
    @SerialName("month") val month: Int,
    @SerialName("label") val label: String,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("total_sick_leave") val totalSickLeave: Int = 0,
    @SerialName("total_personal_leave") val totalPersonalLeave: Int = 0,
    @SerialName("total_unexcused") val totalUnexcused: Int = 0,
    @SerialName("attendance_rate") val attendanceRate: Double = 0.0,
    @SerialName("session_patterns") val sessionPatterns: JsonElement? = null,
    @SerialName("day_patterns") val dayPatterns: JsonElement? = null
)
