/*
 * Holds one attendance record for a member, read from or written to JSON with snake_case keys
 * through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only attendanceId, isPresent and createdAt have no default, so decoding fails when any of them
 * is absent; the date and time values stay as unparsed strings.
 */
@Serializable
data class MemberAttendanceHistoryEntry(
    @SerialName("attendance_id") val attendanceId: String,
    @SerialName("attendance_date") val attendanceDate: String? = null,
    @SerialName("time_label") val timeLabel: String? = null,
    @SerialName("is_present") val isPresent: Boolean,
    @SerialName("attendance_type") val attendanceType: String? = null,
    @SerialName("footnote") val footnote: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("is_self_checkin") val isSelfCheckin: Boolean = false
)
