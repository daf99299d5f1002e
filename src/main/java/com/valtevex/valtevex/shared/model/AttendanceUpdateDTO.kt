/*
 * Carries the student and classroom identifiers for an attendance update, serialized as student_id
 * and classroom_id.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceUpdateDTO(
    @SerialName("student_id") val studentId: String,
    @SerialName("classroom_id") val classroomId: String
)
