/*
 * Serializable result holding a success flag, a message and an optional member id.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class JoinRequestResponse(
    val success: Boolean,
    val message: String,
    val memberId: String? = null
)
