package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class to hold an educator id result
 */
@Serializable
private data class EducatorIdResult(
    @SerialName("educator_id") val educatorId: String
)
