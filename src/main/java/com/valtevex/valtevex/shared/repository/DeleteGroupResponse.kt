/*
 * Serializable result of a group deletion, with optional error text and deletion counts.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

@Serializable
data class DeleteGroupResponse(
    val success: Boolean,
    val error: String? = null,
    val deleted: DeletedCounts? = null
)
