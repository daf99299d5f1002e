/*
 * Serializable record of a membership awaiting approval; name and email may be null, and role
 * defaults to "pending" when absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingJoinRequest(
    val memberId: String,
    val groupId: String,
    val userId: String,
    val userName: String?,
    val userEmail: String?,
    val joinedAt: String,
    val role: String = "pending"
)
