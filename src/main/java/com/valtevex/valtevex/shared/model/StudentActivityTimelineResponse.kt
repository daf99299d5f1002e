/*
 * Serializable page of student activity items, with an optional Instant cursor and a flag telling
 * whether more items follow.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the JSON lacks the nextCursor or hasMore keys, decoding falls back to null and false.
 */
@Serializable
data class StudentActivityTimelineResponse(
    @SerialName("items")
    val items: List<StudentActivityItem>,
    @SerialName("nextCursor")
    val nextCursor: Instant? = null,
    @SerialName("hasMore")
    val hasMore: Boolean = false,
)
