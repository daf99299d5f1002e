package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A student from the V2 data. Only old_student_id and full_name are required when decoding; the
 * other keys fall back to an active student with no nickname, gender, birth date or notes.
 */
@Serializable
data class V2Student(
    @SerialName("old_student_id") val oldStudentId: String,
    @SerialName("full_name") val fullName: String,
    @SerialName("nickname") val nickname: String? = null,
    @SerialName("gender") val gender: String? = null,
    @SerialName("birth_date") val birthDate: String? = null,
    @SerialName("notes") val notes: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
    @SerialName("created_at") val createdAt: String? = null
)
