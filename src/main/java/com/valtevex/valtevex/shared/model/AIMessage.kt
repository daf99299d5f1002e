/*
 * Serializable chat message holding a role, text, time and optional action buttons.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * suggestions defaults to null when the input omits it.
 */
@Serializable
data class AIMessage(
    val id: String,
    val role: MessageRole,
    val content: String,
    val timestamp: Instant,
    val suggestions: List<ActionButton>? = null,
)
