/*
 * Serializable request pairing a user message with its context and earlier messages; SerialName
 * fixes the JSON keys, and an absent conversation_history decodes as an empty list.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AIChatRequest(
    @SerialName("message")
    val message: String,
    @SerialName("context")
    val context: AIContext,
    @SerialName("conversation_history")
    val conversationHistory: List<AIMessage> = emptyList(),
)
