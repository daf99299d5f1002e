/*
 * Holds a student warning in its snake_case wire form and maps it into the StudentWarning domain
 * model, turning the type string into a WarningType and composing the message text from the name
 * and day count.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StudentWarningDto(
    @SerialName("student_id")
    val student_id: String,
    @SerialName("student_name")
    val student_name: String,
    @SerialName("warning_type")
    val warning_type: String,
    @SerialName("days_since")
    val days_since: Int,
    @SerialName("threshold")
    val threshold: Int,
    @SerialName("last_activity_date")
    val last_activity_date: String?,
) {
    /**
     * Convert DTO to domain model.
     * Maps warning_type string to WarningType enum, defaulting to ATTENDANCE.
     */
    fun toDomain(): StudentWarning {
        // The match is case-insensitive, so "Submission" or "SUBMISSION" both map to SUBMISSION.
        val type = when (warning_type.lowercase()) {
            "attendance" -> WarningType.ATTENDANCE
            "submission" -> WarningType.SUBMISSION
            else -> WarningType.ATTENDANCE
        }
        // last_activity_date is read from the wire but not carried into the domain model.
        return StudentWarning(
            studentId = student_id,
            studentName = student_name,
            warningType = type,
            daysSince = days_since,
            threshold = threshold,
            message = when (type) {
                // The when is exhaustive over WarningType, so adding an enum value requires a
                // message branch here.
                WarningType.ATTENDANCE -> "$student_name sudah tidak hadir sejak $days_since hari"
                WarningType.SUBMISSION -> "$student_name sudah tidak setoran selama $days_since hari"
            },
        )
    }
}
