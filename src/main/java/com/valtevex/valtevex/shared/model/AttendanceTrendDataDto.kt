package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceTrendDataDto(
    @SerialName("period")
    val period: String,
    @SerialName("period_detail")
    val period_detail: Int,
    @SerialName("total_present")
    val total_present: Int,
    @SerialName("total_sessions")
    val total_sessions: Int,
    @SerialName("attendance_rate")
    val attendance_rate: Double
) {
    /**
     * Arguments are passed by position, so their order must match the AttendanceTrendData
     * constructor's parameter order.
     */
    fun toDomain() = AttendanceTrendData(
        period,
        period_detail,
        total_present,
        total_sessions,
        attendance_rate
    )
}
