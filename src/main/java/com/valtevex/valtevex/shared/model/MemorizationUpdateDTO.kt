/*
 * Serializable pair of student and classroom IDs, encoded under the snake_case keys student_id and
 * classroom_id.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemorizationUpdateDTO(
    @SerialName("student_id") val studentId: String,
    @SerialName("classroom_id") val classroomId: String
)
