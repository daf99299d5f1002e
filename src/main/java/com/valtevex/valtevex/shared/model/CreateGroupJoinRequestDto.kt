package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Insert body for group_member_join_requests. The request id is made by the client; status and
 * created_at are left to the table's defaults.
 */
@Serializable
data class CreateGroupJoinRequestDto(
    @SerialName("request_id")
    val requestId: String,
    @SerialName("group_id")
    val groupId: String,
    @SerialName("requested_by_user_id")
    val userId: String,
    @SerialName("message")
    val message: String? = null
)
