/*
 * Describes one user attendance record exchanged as JSON with snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only oldUserId has no default, so decoding requires old_user_id; other missing keys take their
 * defaults.
 */
@Serializable
data class V2UserAttendance(
    @SerialName("attendance_id") val attendanceId: String? = null,
    @SerialName("old_user_id") val oldUserId: String,
    @SerialName("is_present") val isPresent: Boolean = true,
    @SerialName("attendance_type") val attendanceType: String = "present",
    @SerialName("time_label") val timeLabel: String = "Pagi",
    @SerialName("footnote") val footnote: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
