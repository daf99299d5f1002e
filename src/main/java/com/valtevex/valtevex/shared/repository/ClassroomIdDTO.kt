package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Minimal DTO holding a classroom ID
 */
@Serializable
private data class ClassroomIdDTO(
    @SerialName("classroom_id") val classroomId: String
)
