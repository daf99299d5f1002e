package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Student row as the student transfer queries select it; absent columns stay null.
 */
@Serializable
data class StudentDTO(
    @SerialName("student_id") val studentId: String,
    @SerialName("name") val name: String? = null,
    @SerialName("ksid") val ksid: String? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    @SerialName("status") val status: String? = null,
)
