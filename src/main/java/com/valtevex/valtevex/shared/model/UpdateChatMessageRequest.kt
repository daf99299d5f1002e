/*
 * Holds the new text for a chat message.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * When updated_at is left out, it is set to the current time at the moment the object is created.
 */
@Serializable
data class UpdateChatMessageRequest(
    val message_text: String,
    val is_edited: Boolean = true,
    val updated_at: Instant = Clock.System.now()
)
