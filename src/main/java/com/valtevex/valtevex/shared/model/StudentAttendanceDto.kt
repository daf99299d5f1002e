package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * Only attendance_id and created_at lack defaults, so every other key may be absent from the input
 * and decodes to null.
 */
@Serializable
data class StudentAttendanceDto(
    val id: Long? = null,
    val attendance_id: String,
    val owner_id: String? = null,
    val is_present: Boolean? = null,
    val attendance_type: String? = null,
    val time_label: String? = null,
    val footnote: String? = null,
    val schedule_id: String? = null,
    val attendance_date: String? = null,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val student: Student? = null,
    val classroom_schedule: ClassroomSchedule? = null
) {
    /**
     * Student and schedule objects pass through as they are, without conversion.
     */
    fun toDomain(): StudentAttendance {
        return StudentAttendance(
            id = id,
            attendanceId = attendance_id,
            ownerId = owner_id,
            isPresent = is_present,
            // Unknown attendance types map to null instead of failing
            attendanceType = attendance_type?.let {
                try {
                    // Uppercasing lets lowercase or mixed-case input match the constant names,
                    // since valueOf is case-sensitive.
                    AttendanceType.valueOf(it.uppercase())
                } catch (e: IllegalArgumentException) {
                    null
                }
            },
            timeLabel = time_label,
            footnote = footnote,
            scheduleId = schedule_id,
            attendanceDate = attendance_date,
            createdAt = created_at,
            updatedAt = updated_at,
            student = student,
            schedule = classroom_schedule
        )
    }
}
