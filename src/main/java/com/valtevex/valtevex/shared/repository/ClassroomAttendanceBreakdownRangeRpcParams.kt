/*
 * Holds a classroom id, a year and a start-to-end month span, serialized under p_-prefixed keys as
 * named arguments for a remote procedure call.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property SerialNames set the wire keys, so renaming a Kotlin property leaves the encoded
 * parameter names unchanged.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceBreakdownRange.RpcParams")
internal data class ClassroomAttendanceBreakdownRangeRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_start_month") val startMonth: Int,
    @SerialName("p_end_month") val endMonth: Int,
)
