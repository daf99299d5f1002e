/*
 * Serializable team summary with id, name, member count and admin flag.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding requires every key.
 */
@Serializable
data class TeamInfo(
    @SerialName("teamId")
    val teamId: String,
    @SerialName("teamName")
    val teamName: String,
    @SerialName("membersCount")
    val membersCount: Int,
    @SerialName("isAdmin")
    val isAdmin: Boolean
)
