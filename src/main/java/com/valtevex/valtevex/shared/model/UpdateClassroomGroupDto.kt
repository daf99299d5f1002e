/*
 * Serializable payload that pairs a group ID with an update time, using snake_case field names.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateClassroomGroupDto(
    @SerialName("group_id")
    val group_id: String,
    @SerialName("updated_at")
    val updated_at: Instant
)
