/*
 * Request body that marks a chat message deleted, written with snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The default deleted_at is read from the system clock each time an instance is built, so two
 * defaulted requests can carry different times.
 */
@Serializable
data class DeleteChatMessageRequest(
    @SerialName("is_deleted")
    val is_deleted: Boolean = true,
    @SerialName("deleted_at")
    val deleted_at: Instant = Clock.System.now()
)
