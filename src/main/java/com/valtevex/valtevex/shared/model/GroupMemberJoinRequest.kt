package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of group_member_join_requests, as the requesting user sees it (no joined user or group
 * details; GroupMemberJoinRequestWithUser carries those).
 */
@Serializable
data class GroupMemberJoinRequest(
    @SerialName("request_id")
    val requestId: String,
    @SerialName("group_id")
    val groupId: String,
    @SerialName("requested_by_user_id")
    val requestedByUserId: String,
    @SerialName("message")
    val message: String? = null,
    @SerialName("status")
    val status: String,
    @SerialName("created_at")
    val createdAt: String
)
