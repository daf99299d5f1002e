/*
 * Carries the arguments for the classroom attendance trend RPC under p_-prefixed keys. Unlike the
 * stats-by-period params, year and periodType are required, and only month may be left as null.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name matches the RPC parameter class declared inside AttendanceRepositoryImpl.getClassroomAttendanceTrend
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceTrend.RpcParams")
data class ClassroomAttendanceTrendRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int,
    @SerialName("p_month") val month: Int? = null,
    @SerialName("p_period_type") val periodType: String
) {
    /**
     * Labels the text RpcParams, the last segment of the serial name, instead of the class name.
     * An omitted month shows as month=null.
     */
    override fun toString(): String =
        "RpcParams(classroomId=$classroomId, year=$year, month=$month, periodType=$periodType)"
}
