/*
 * Holds one group join request together with display details of the requesting user and the group,
 * read from snake_case keys through kotlinx.serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The IDs, status and created_at are required when decoding, while message and the user and group
 * details default to null, so input without them still decodes.
 */
@Serializable
data class GroupMemberJoinRequestWithUser(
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
    val createdAt: String,
    @SerialName("user_full_name")
    val userFullName: String? = null,
    @SerialName("user_email")
    val userEmail: String? = null,
    @SerialName("user_profile_photo")
    val userProfilePhoto: String? = null,
    @SerialName("group_name")
    val groupName: String? = null
)
