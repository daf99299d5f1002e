package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Classroom row as the student transfer queries select it.
 */
@Serializable
data class ClassroomDTO(
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("name") val name: String,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("total_students") val totalStudents: Long? = null,
)
