/*
 * Carries one group id, read and written under the JSON key group_id.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupMembershipDto(
    @SerialName("group_id") val groupId: String,
)
