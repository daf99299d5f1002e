/*
 * Holds one group chat message, optionally with its sender and the message it replies to, and maps
 * it to a snake_case transfer object through toDto.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Serializable with kotlinx.serialization, so this model can also be encoded directly.
 */
@Serializable
data class GroupChatMessage(
    val id: Long? = null,
    val messageId: String,
    val groupId: String,
    val senderId: String,
    val messageText: String,
    val messageType: MessageType = MessageType.TEXT,
    val replyToMessageId: String? = null,
    val isEdited: Boolean = false,
    val isDeleted: Boolean = false,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val deletedAt: Instant? = null,
    val sender: Member? = null,
    val replyToMessage: GroupChatMessage? = null,
) {
    /**
     * The enum is sent as its lowercased name, so TEXT becomes "text". The nested sender and
     * replyToMessage are dropped, and only replyToMessageId is kept.
     */
    fun toDto() = GroupChatMessageDto(
        id = id,
        message_id = messageId,
        group_id = groupId,
        sender_id = senderId,
        message_text = messageText,
        message_type = messageType.name.lowercase(),
        reply_to_message_id = replyToMessageId,
        is_edited = isEdited,
        is_deleted = isDeleted,
        created_at = createdAt,
        updated_at = updatedAt,
        deleted_at = deletedAt
    )
}
