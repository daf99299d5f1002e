package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lightweight student info.
 */
@Serializable
data class StudentBasicInfo(
    @SerialName("student_id") val studentId: String,
    @SerialName("name") val name: String?
)
