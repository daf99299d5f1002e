/*
 * Holds summary attendance figures across students and their sessions, which kotlinx.serialization
 * encodes to and decodes from JSON.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property maps to its snake_case key through SerialName and defaults to null, so a JSON
 * object missing any key still decodes with that property null; an empty object yields all nulls.
 */
@Serializable
data class AttendanceOverview(
    @SerialName("average_attendance_rate") val averageAttendanceRate: Float? = null,
    @SerialName("highest_attendance_rate") val highestAttendanceRate: Float? = null,
    @SerialName("lowest_attendance_rate") val lowestAttendanceRate: Float? = null,
    @SerialName("total_present_sessions") val totalPresentSessions: Int? = null,
    @SerialName("total_absent_sessions") val totalAbsentSessions: Int? = null,
    @SerialName("total_sessions") val totalSessions: Int? = null,
    @SerialName("average_sessions_per_student") val averageSessionsPerStudent: Float? = null,
    @SerialName("perfect_attendance_students") val perfectAttendanceStudents: Int? = null,
    @SerialName("total_students") val totalStudents: Int? = null,
    @SerialName("highest_student_name") val highestStudentName: String? = null,
    @SerialName("lowest_student_name") val lowestStudentName: String? = null
)
