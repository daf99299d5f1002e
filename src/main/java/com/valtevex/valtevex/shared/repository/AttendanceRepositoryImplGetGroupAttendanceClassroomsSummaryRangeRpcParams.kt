/*
 * Carries parameters for a group's classroom attendance summary across a month range of one year,
 * under p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required, so all four are always encoded.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupAttendanceClassroomsSummaryRange.RpcParams")
data class AttendanceRepositoryImplGetGroupAttendanceClassroomsSummaryRangeRpcParams(
    @SerialName("p_group_id") val groupId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_start_month") val startMonth: Int,
    @SerialName("p_end_month") val endMonth: Int
)
