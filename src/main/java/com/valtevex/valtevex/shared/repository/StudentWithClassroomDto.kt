/*
 * Serializable student record that maps snake_case JSON keys to camelCase properties; only
 * studentId is required.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getTodaySubmissionsWithDetails.StudentWithClassroomDto")
internal data class StudentWithClassroomDto(
    @SerialName("student_id") val studentId: String,
    val name: String? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    @SerialName("classroom") val classroomName: ClassroomNameDto? = null,
)
