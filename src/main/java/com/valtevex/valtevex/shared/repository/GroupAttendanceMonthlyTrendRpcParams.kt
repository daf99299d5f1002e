/*
 * Holds a group id, a year and a start and end month as one serializable parameter set for a
 * monthly attendance trend query.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property serial names set the encoded keys, so an instance encodes as p_group_id, p_year,
 * p_start_month and p_end_month.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getGroupAttendanceMonthlyTrend.RpcParams")
data class GroupAttendanceMonthlyTrendRpcParams(
    @SerialName("p_group_id") val groupId : String,
    @SerialName("p_year") val year : Int,
    @SerialName("p_start_month") val startMonth : Int,
    @SerialName("p_end_month") val endMonth : Int,
) {
    override fun toString(): String =
        "RpcParams(groupId=$groupId, year=$year, startMonth=$startMonth, endMonth=$endMonth)"
}
