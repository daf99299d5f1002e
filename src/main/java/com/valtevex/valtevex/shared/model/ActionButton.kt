package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action button with a label and the query it carries
 */
@Serializable
data class ActionButton(
    @SerialName("label")
    val label: String,
    @SerialName("query")
    val query: String
)
