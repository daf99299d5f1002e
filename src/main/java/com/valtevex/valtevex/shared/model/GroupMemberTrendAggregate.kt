/*
 * Holds group attendance totals and an average rate, serialized under snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so any missing JSON key decodes as zero.
 */
@Serializable
data class GroupMemberTrendAggregate(
    @SerialName("total_members") val totalMembers: Int = 0,
    @SerialName("total_present") val totalPresent: Int = 0,
    @SerialName("total_absent") val totalAbsent: Int = 0,
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float = 0f
)
