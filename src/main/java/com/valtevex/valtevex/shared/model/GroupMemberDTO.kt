/*
 * Links one user to one group with an optional role, using snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Role may be omitted in JSON and then decodes as null.
 */
@Serializable
data class GroupMemberDTO(
    @SerialName("group_id") val groupId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("role") val role: String? = null
)
