package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Minimal student info.
 */
@Serializable
data class StudentIdMapping(
    @SerialName("student_id") val studentId: String,
    @SerialName("name") val name: String?,
    @SerialName("address") val address: String?
)
