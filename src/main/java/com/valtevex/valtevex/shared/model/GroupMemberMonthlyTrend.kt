package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Per-month aggregated attendance summary for a group. */
@Serializable
data class GroupMemberMonthlyTrend(
    val month: Int,
    val label: String,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float = 0f,
    @SerialName("total_members") val totalMembers: Int = 0,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
)
