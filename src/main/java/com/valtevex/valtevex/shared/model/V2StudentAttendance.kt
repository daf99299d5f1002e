/*
 * Holds one student's attendance record as a kotlinx-serializable model whose properties map to
 * snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only oldStudentId has no default, so decoding fails if old_student_id is missing; other missing
 * keys take their defaults: present, "present" and "Pagi".
 */
@Serializable
data class V2StudentAttendance(
    @SerialName("attendance_id") val attendanceId: String? = null,
    @SerialName("old_student_id") val oldStudentId: String,
    @SerialName("is_present") val isPresent: Boolean = true,
    @SerialName("attendance_type") val attendanceType: String = "present",
    @SerialName("time_label") val timeLabel: String = "Pagi",
    @SerialName("footnote") val footnote: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
