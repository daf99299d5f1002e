package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Insert body for student_attendances, keyed like the table columns. owner_id is the student;
 * created_at carries the class date, so a record for another day is stamped with that day.
 */
@Serializable
data class CreateStudentAttendanceRequest(
    @SerialName("attendance_id")
    val attendance_id: String? = null,
    @SerialName("owner_id")
    val owner_id: String,
    @SerialName("is_present")
    val is_present: Boolean,
    @SerialName("attendance_type")
    val attendance_type: String,
    @SerialName("time_label")
    val time_label: String? = null,
    @SerialName("footnote")
    val footnote: String? = null,
    @SerialName("schedule_id")
    val schedule_id: String? = null,
    @SerialName("attendance_date")
    val attendance_date: String? = null,
    @SerialName("created_at")
    val created_at: Instant = Clock.System.now(),
    @SerialName("updated_at")
    val updated_at: Instant = Clock.System.now()
)
