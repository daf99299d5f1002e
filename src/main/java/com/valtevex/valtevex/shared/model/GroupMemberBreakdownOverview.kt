/*
 * Holds attendance totals and an average rate for a group's members, read and written as JSON with
 * snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to zero, so decoding JSON that omits any key still succeeds and reads that
 * count as 0.
 */
@Serializable
data class GroupMemberBreakdownOverview(
    @SerialName("total_members") val totalMembers: Int = 0,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("total_sick") val totalSick: Int = 0,
    @SerialName("total_permission") val totalPermission: Int = 0,
    @SerialName("total_alpha") val totalAlpha: Int = 0,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float = 0f
)
