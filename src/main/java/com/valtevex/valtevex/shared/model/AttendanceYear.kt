package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Attendance payload for one student and year: the per-month data plus an
 * optional aggregate.
 */
@Serializable
data class AttendanceYear(
    @SerialName("student_id") val studentId: String,
    val year: Int,
    @SerialName("monthly_data") val monthlyData: List<MonthlyTrendData> = emptyList(),
    val aggregate: AggregateAttendance? = null,
)
