/*
 * Represents one student's attendance entry as a serializable model and turns it into a DTO whose
 * fields use snake_case names.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Only attendanceId and createdAt lack defaults, so every instance must supply them. Every other
 * field falls back to null.
 */
@Serializable
data class StudentAttendance(
    val id: Long? = null,
    val attendanceId: String,
    val ownerId: String? = null,
    val isPresent: Boolean? = null,
    val attendanceType: AttendanceType? = null,
    val timeLabel: String? = null,
    val footnote: String? = null,
    val scheduleId: String? = null,
    val attendanceDate: String? = null,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val student: Student? = null,
    val schedule: ClassroomSchedule? = null,

    ) {
    /**
     * attendanceType becomes its enum constant name, so a null type stays null. schedule is passed
     * as classroom_schedule, and the remaining fields pass through unchanged under snake_case
     * names.
     */
    fun toDto() = StudentAttendanceDto(
        id = id,
        attendance_id = attendanceId,
        owner_id = ownerId,
        is_present = isPresent,
        attendance_type = attendanceType?.name,
        time_label = timeLabel,
        footnote = footnote,
        schedule_id = scheduleId,
        attendance_date = attendanceDate,
        created_at = createdAt,
        updated_at = updatedAt,
        student = student,
        classroom_schedule = schedule
    )
}
