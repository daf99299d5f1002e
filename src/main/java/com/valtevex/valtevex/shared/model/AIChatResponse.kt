/*
 * Serializable reply carrying the message text, with suggestions and data_references defaulting to
 * null so a payload lacking either key still decodes.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AIChatResponse(
    @SerialName("message")
    val message: String,
    @SerialName("suggestions")
    val suggestions: List<ActionButton>? = null,
    @SerialName("data_references")
    val dataReferences: List<DataReference>? = null,
)
