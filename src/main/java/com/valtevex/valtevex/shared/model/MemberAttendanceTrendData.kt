/*
 * Holds one period's attendance counts as a serializable record, mapping snake_case JSON keys to
 * camelCase properties.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only attendanceRate has a default, so decoding fails if any other key is missing, while a
 * missing rate becomes null.
 */
@Serializable
data class MemberAttendanceTrendData(
    val period: String,
    @SerialName("period_detail") val periodDetail: Int,
    @SerialName("attendance_rate") val attendanceRate: Double? = null,
    @SerialName("total_present") val totalPresent: Int,
    @SerialName("total_schedules") val totalSchedules: Int,
    @SerialName("total_sick_leave") val totalSickLeave: Int,
    @SerialName("total_personal_leave") val totalPersonalLeave: Int,
    @SerialName("total_unexcused") val totalUnexcused: Int,
)
