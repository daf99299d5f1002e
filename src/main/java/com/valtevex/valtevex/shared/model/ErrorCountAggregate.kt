package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decodes an object whose "count" key is required, having no default.
 */
@Serializable
data class ErrorCountAggregate(
    /**
     * total number of errors in entries.
     */
    @SerialName("count")
    val count: Int
)
