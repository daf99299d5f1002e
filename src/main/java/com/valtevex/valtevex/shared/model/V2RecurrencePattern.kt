/*
 * Describes a repeating schedule as a type string plus lists of day and exception strings,
 * serialized under matching JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields fall back to "weekly" and empty lists, so an empty JSON object still decodes.
 */
@Serializable
data class V2RecurrencePattern(
    @SerialName("type")       val type       : String       = "weekly",
    @SerialName("days")       val days       : List<String> = emptyList(),
    @SerialName("exceptions") val exceptions : List<String> = emptyList()
)
