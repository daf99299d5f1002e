/*
 * Carries group attendance breakdown request parameters, encoded under p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Month defaults to null, which kotlinx's default Json settings leave out of the encoded object.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupAttendanceBreakdown.RpcParams")
data class AttendanceRepositoryImplGetGroupAttendanceBreakdownRpcParams(
    @SerialName("p_group_id") val groupId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_month") val month: Int? = null
)
