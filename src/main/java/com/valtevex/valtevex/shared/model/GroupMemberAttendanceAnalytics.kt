package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Group member attendance analytics summary.
 */
@Serializable
data class GroupMemberAttendanceAnalytics(
    @SerialName("total_members") val totalMembers: Int = 0,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float = 0f,
    @SerialName("breakdown") val breakdown: MemberAttendanceTypeBreakdown,
    @SerialName("members_needing_attention") val membersNeedingAttention: List<MemberAttendanceSummary> = emptyList(),
)
