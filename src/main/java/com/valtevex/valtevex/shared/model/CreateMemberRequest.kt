package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Insert body for group_members. member_id and the timestamps are left to the table's defaults;
 * role is the lowercase role name.
 */
@Serializable
data class CreateMemberRequest(
    @SerialName("group_id")
    val group_id: String,
    @SerialName("user_id")
    val user_id: String,
    @SerialName("educator_id")
    val educator_id: String? = null,
    @SerialName("role")
    val role: String = "member"
)
