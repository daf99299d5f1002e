/*
 * Holds one member's attendance summary, decoded from JSON with snake_case keys; any field whose
 * key is absent takes its default.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Counts default to 0, but attendanceRate defaults to null, so a missing rate stays distinct from
 * a zero rate.
 */
@Serializable
data class MemberAttendanceOverview(
    @SerialName("total_sessions") val totalSessions: Int = 0,
    @SerialName("present_sessions") val presentSessions: Int = 0,
    @SerialName("absent_sessions") val absentSessions: Int = 0,
    @SerialName("attendance_rate") val attendanceRate: Float? = null,
    @SerialName("perfect_attendance") val perfectAttendance: Boolean = false
)
