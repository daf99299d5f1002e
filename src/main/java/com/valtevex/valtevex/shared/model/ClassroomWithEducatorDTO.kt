package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Classroom data with nested educator info.
 */
@Serializable
data class ClassroomWithEducatorDTO(
    @SerialName("classroom_id") val classroomId: String,
    @SerialName("name") val name: String,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("total_students") val totalStudents: Long? = null,
    @SerialName("educator_profiles") val educatorProfiles: EducatorProfileDTO? = null,
)
