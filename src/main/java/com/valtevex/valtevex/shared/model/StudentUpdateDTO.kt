/*
 * Records a student's classroom and group placement and when it was updated.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes snake_case wire keys independent of property names.
 */
@Serializable
data class StudentUpdateDTO(
    @SerialName("student_id") val studentId: String,
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("group_id") val groupId: String,
    @SerialName("updated_at") val updatedAt: String
)
