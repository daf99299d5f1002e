/*
 * Serializable immutable value holding a group id, user id and invitation code.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class JoinRequestDto(
    val groupId: String,
    val userId: String,
    val invitationCode: String
)
