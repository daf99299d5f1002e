/*
 * Holds one chat message to be created in a group, serialized under the same snake_case names as
 * its properties.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a field is absent, message_type becomes "text", reply_to_message_id becomes null, and
 * created_at takes the system clock time at construction.
 */
@Serializable
data class CreateChatMessageRequest(
    @SerialName("message_id")
    val message_id: String,
    @SerialName("group_id")
    val group_id: String,
    @SerialName("sender_id")
    val sender_id: String,
    @SerialName("message_text")
    val message_text: String,
    @SerialName("message_type")
    val message_type: String = "text",
    @SerialName("reply_to_message_id")
    val reply_to_message_id: String? = null,
    @SerialName("created_at")
    val created_at: Instant = Clock.System.now()
)
