/*
 * Holds summary attendance statistics as one serializable record, mapping each snake_case JSON key
 * to a camelCase property through SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a zero default, so a key missing from the input decodes as zero instead of
 * failing.
 */
@Serializable
data class AttendanceTrendAggregate(
    @SerialName("average_attendance_rate")
    val averageAttendanceRate: Float = 0f,
    @SerialName("highest_attendance_rate")
    val highestAttendanceRate: Float = 0f,
    @SerialName("lowest_attendance_rate")
    val lowestAttendanceRate: Float = 0f,
    @SerialName("total_sessions")
    val totalSessions: Int = 0,
    @SerialName("total_present")
    val totalPresent: Int = 0,
    @SerialName("total_absent")
    val totalAbsent: Int = 0,
    @SerialName("perfect_attendance_students")
    val perfectAttendanceStudents: Int = 0,
    @SerialName("consistent_students")
    val consistentStudents: Int = 0,
    @SerialName("inconsistent_students")
    val inconsistentStudents: Int = 0
)
