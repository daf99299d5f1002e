/*
 * Converts a serialized group chat message, whose snake_case fields mirror the payload, into the
 * domain GroupChatMessage. The nested reply goes through the same conversion recursively, and an
 * embedded educator profile becomes a synthesized sender Member.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class GroupChatMessageDto(
    val id: Long? = null,
    val message_id: String,
    val group_id: String,
    val sender_id: String,
    val message_text: String,
    val message_type: String = "text",
    val reply_to_message_id: String? = null,
    val is_edited: Boolean = false,
    val is_deleted: Boolean = false,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val deleted_at: Instant? = null,
    val educator_profiles: EducatorProfile? = null,
    val reply_message: GroupChatMessageDto? = null
) {
    fun toDomain(): GroupChatMessage = GroupChatMessage(
        id = id,
        messageId = message_id,
        groupId = group_id,
        senderId = sender_id,
        messageText = message_text,
        messageType = try {
            // Matching ignores case, so "text" or "Text" both resolve to TEXT.
            MessageType.valueOf(message_type.uppercase())
        } catch (e: IllegalArgumentException) {
            // Any unrecognized type string degrades to TEXT instead of failing the whole message.
            MessageType.TEXT
        },
        replyToMessageId = reply_to_message_id,
        isEdited = is_edited,
        isDeleted = is_deleted,
        createdAt = created_at,
        updatedAt = updated_at,
        deletedAt = deleted_at,
        sender = educator_profiles?.let {
            // The sender is built from the message, not membership data: role is always MEMBER and
            // both timestamps reuse the message's created_at.
            Member(
                memberId = it.educatorId,
                groupId = group_id,
                userId = it.userId,
                role = MemberRole.MEMBER,
                joinedAt = created_at,
                createdAt = created_at,
                educatorProfile = it
            )
        },
        replyToMessage = reply_message?.toDomain()
    )
}
