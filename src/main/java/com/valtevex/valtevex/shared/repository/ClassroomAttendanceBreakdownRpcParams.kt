package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parameters of the classroom attendance breakdown RPC; [month] is optional.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceBreakdown.RpcParams")
data class RpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_month") val month: Int? = null
)
