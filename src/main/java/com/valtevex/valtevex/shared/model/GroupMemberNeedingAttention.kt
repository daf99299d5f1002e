/*
 * Carries one group member's attendance totals and rate as snake_case JSON.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only member_id is required; absent keys decode as null or zero.
 */
@Serializable
data class GroupMemberNeedingAttention(
    @SerialName("member_id") val memberId: String,
    @SerialName("member_name") val memberName: String? = null,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("attendance_rate") val attendanceRate: Float = 0f,
)
