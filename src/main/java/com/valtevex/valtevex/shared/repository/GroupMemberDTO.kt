/*
 * Pairs a group_id with a member_id that decodes to null when the key is missing.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupMemberDTO(
    @SerialName("group_id") val groupId: String,
    @SerialName("member_id") val memberId: String? = null
)
