package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both JSON keys are required when decoding, as neither field has a default.
 */
@Serializable
data class EntryStats(
    /**
     * The number of entries.
     */
    @SerialName("count")
    val count: Int,
    /**
     * The points (score).
     */
    @SerialName("points")
    val points: Int
)
