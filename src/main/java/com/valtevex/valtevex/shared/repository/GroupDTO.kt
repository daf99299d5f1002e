/*
 * Holds a group's fields, mapped from snake_case keys by kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing description or invitation_code keys decode to null.
 */
@Serializable
data class GroupDTO(
    @SerialName("group_id") val groupId: String,
    @SerialName("group_name") val groupName: String,
    val description: String? = null,
    @SerialName("invitation_code") val invitationCode: String? = null
)
