/*
 * Carries the arguments for the per-period classroom attendance stats RPC. kotlinx.serialization
 * writes each property under its p_-prefixed key. Only classroomId must be given, and year, month
 * and semester default to null.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name matches the RPC parameter class declared inside AttendanceRepositoryImpl.getClassroomAttendanceStatsByPeriod
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AttendanceRepositoryImpl.getClassroomAttendanceStatsByPeriod.RpcParams")
data class ClassroomAttendanceStatsByPeriodRpcParams(
    @SerialName("p_classroom_id") val classroomId: String,
    @SerialName("p_year") val year: Int? = null,
    @SerialName("p_month") val month: Int? = null,
    @SerialName("p_semester") val semester: Int? = null
) {
    /**
     * Overrides the data-class default so the text starts with RpcParams, the last segment of the
     * serial name, rather than this class's own name. Unset filters print as null.
     */
    override fun toString(): String =
        "RpcParams(classroomId=$classroomId, year=$year, month=$month, semester=$semester)"
}
