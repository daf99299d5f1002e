/*
 * Wraps one page of items with its pagination metadata, serializable when a serializer for T is
 * available.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class PaginatedResponse<T>(
    val data: List<T>,
    val pagination: PaginationInfo,
)
