package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * DTO untuk warning dengan classroom info
 */
@Serializable
data class StudentWarningWithClassroomDto(
    val student_id: String,
    val student_name: String,
    val classroom_id: String,
    val classroom_name: String,
    val warning_type: String,
    val days_since: Int,
    val threshold: Int,
    val last_activity_date: String?
) {
    fun toDomain(): StudentWarningWithClassroom {
        // The match ignores case, so "SUBMISSION" also maps to SUBMISSION, while any other text,
        // including an empty string, falls back to ATTENDANCE.
        val type = when (warning_type.lowercase()) {
            "attendance" -> WarningType.ATTENDANCE
            "submission" -> WarningType.SUBMISSION
            else -> WarningType.ATTENDANCE
        }
        
        // The message puts the student name and days_since into fixed text, so days_since 5 reads
        // "... sejak 5 hari".
        val message = when (type) {
            WarningType.ATTENDANCE -> 
                "$student_name sudah tidak hadir sejak $days_since hari"
            WarningType.SUBMISSION -> 
                "$student_name sudah tidak setoran selama $days_since hari"
        }

        // last_activity_date is not passed on here.
        return StudentWarningWithClassroom(
            studentId = student_id,
            studentName = student_name,
            classroomId = classroom_id,
            classroomName = classroom_name,
            warningType = type,
            daysSince = days_since,
            threshold = threshold,
            message = message
        )
    }
}
