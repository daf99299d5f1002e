/*
 * Holds one classroom attendance trend report that kotlinx.serialization reads from and writes to
 * JSON, with each snake_case key mapped to a property.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only semester and monthly_data have defaults, so those keys may be missing from the input and
 * become null and an empty list; every other key must be present.
 */
@Serializable
data class ClassroomAttendanceTrendAnalysis(
    @SerialName("period_type") val periodType: String,
    @SerialName("year") val year: Int,
    @SerialName("semester") val semester: Int? = null,
    @SerialName("total_students") val totalStudents: Int,
    @SerialName("start_month") val startMonth: Int,
    @SerialName("end_month") val endMonth: Int,
    @SerialName("monthly_data") val monthlyData: List<AttendanceMonthlyDataPoint> = emptyList(),
    @SerialName("aggregate") val aggregate: AttendanceTrendAggregate,
    @SerialName("trend_analysis") val trendAnalysis: AttendanceTrendDirection
)
