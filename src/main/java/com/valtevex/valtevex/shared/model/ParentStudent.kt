/*
 * Models one student linked to a parent, decoded with kotlinx.serialization from snake_case JSON
 * keys such as student_id and is_primary.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and student_id must be present. Any other missing key falls back to null, or false for
 * is_primary. displayName is a getter with no backing field, so it is never serialized.
 */
@Serializable
data class ParentStudent(
    @SerialName("id")           val id: Long,
    @SerialName("student_id")   val studentId: String,
    @SerialName("student_name") val studentName: String? = null,
    @SerialName("nickname")     val nickname: String? = null,
    @SerialName("is_primary")   val isPrimary: Boolean = false,
    @SerialName("classroom_name") val classroomName: String? = null,
    @SerialName("group_name")   val groupName: String? = null,
    @SerialName("ksid")         val ksid: String? = null,
    @SerialName("created_at")   val createdAt: Instant? = null
) {
    /** Display-friendly name: nickname > student name > fallback */
    val displayName: String get() = nickname ?: studentName ?: "Siswa"
}
