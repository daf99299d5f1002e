/*
 * Maps one team's record to and from JSON through kotlinx.serialization, with each property bound
 * to a key of the same name.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only teamId and teamName are required; a missing description or createdAt becomes
 * null, missing lists become empty, and a missing isAdmin becomes false.
 */
@Serializable
data class V2TeamInfo(
    @SerialName("teamId")
    val teamId: String,
    @SerialName("teamName")
    val teamName: String,
    @SerialName("description")
    val description: String? = null,
    @SerialName("teamAdmins")
    val teamAdmins: List<String> = emptyList(),
    @SerialName("teamMembers")
    val teamMembers: List<String> = emptyList(),
    @SerialName("isAdmin")
    val isAdmin: Boolean = false,
    @SerialName("createdAt")
    val createdAt: String? = null,
)
