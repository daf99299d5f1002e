/*
 * Describes a classroom and its optional educator for JSON serialization.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClassroomWithEducatorDTO(
    @SerialName("classroom_id") val classroomId: String,
    val name: String,
    @SerialName("group_id") val groupId: String?,
    @SerialName("total_students") val totalStudents: Long? = null,
    val educator: EducatorDTO? = null
)
