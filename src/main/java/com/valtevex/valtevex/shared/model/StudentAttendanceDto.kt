package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * created_at has no default, so decoding fails when it is absent; every other field except
 * attendance_id may be missing.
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
     * Every field is passed through unchanged except attendance_type, which becomes an enum or
     * null.
     */
    fun toDomain(): StudentAttendance {
        return StudentAttendance(
            id = id,
            attendance_id = attendance_id,
            owner_id = owner_id,
            is_present = is_present,
            // Unknown attendance types map to null instead of failing
            attendance_type = attendance_type?.let {
                try {
                    // valueOf matches constant names exactly, so the wire value is uppercased
                    // first; uppercase() ignores the device locale, so the result does not depend
                    // on device settings.
                    AttendanceType.valueOf(it.uppercase())
                } catch (e: IllegalArgumentException) {
                    null
                }
            },
            time_label = time_label,
            footnote = footnote,
            schedule_id = schedule_id,
            attendance_date = attendance_date,
            created_at = created_at,
            updated_at = updated_at,
            student = student,
            classroom_schedule = classroom_schedule
        )
    }
}
