/*
 * Partial update of a member's role and attendance requirement, serialized under snake_case keys;
 * both fields default to null.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateMemberRequest(
    @SerialName("role")
    val role: String? = null,
    @SerialName("attendance_required")
    val attendance_required: Boolean? = null,
)
