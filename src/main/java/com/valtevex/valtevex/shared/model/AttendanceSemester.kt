/*
 * Serializable record of one student's attendance for a semester; a missing monthly_data key
 * decodes as an empty list and a missing aggregate as null.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceSemester(
    @SerialName("student_id")
    val studentId: String,
    val semester: Int,
    val year: Int,
    @SerialName("start_month")
    val startMonth: Int,
    @SerialName("end_month")
    val endMonth: Int,
    @SerialName("monthly_data")
    val monthlyData: List<MonthlyTrendData> = emptyList(),
    val aggregate: AggregateAttendance? = null
)
