/*
 * Holds summed attendance counts per category and an average rate, which kotlinx.serialization
 * maps to snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a zero default, so input that lacks a key decodes to 0 instead of failing.
 */
@Serializable
data class AggregateAttendance(
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("total_sick_leave") val totalSickLeave: Int = 0,
    @SerialName("total_personal_leave") val totalPersonalLeave: Int = 0,
    @SerialName("total_unexcused") val totalUnexcused: Int = 0,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Double = 0.0
)
