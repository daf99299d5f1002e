package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessageDto

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.decodeOldRecord
import io.github.jan.supabase.realtime.decodeRecord

import kotlinx.coroutines.flow.FlowCollector

internal class RealtimeEventCollector(
    private val repository: GroupChatRepositoryImpl
) : FlowCollector<PostgresAction> {

    override suspend fun emit(action: PostgresAction) {
        println("📨 GroupChatRepository: Received realtime event: ${action::class.simpleName}")

        when (action) {
            is PostgresAction.Insert -> {
                // The realtime record carries no joined sender, so it is used for its message_id
                // and as the fallback when the query below fails.
                val newMessage = action.decodeRecord<GroupChatMessageDto>()
                println("➕ GroupChatRepository: New message inserted: ${newMessage.message_id}")

                // Fetch with sender details
                try {
                    // Reads the same row back with educator_profiles joined through sender_id;
                    // decodeSingle needs exactly one row, so a missing row, like any network or
                    // decoding error, lands in the catch.
                    val messageWithSender = repository.supabaseClient
                        .from("group_chat_messages")
                        .select(
                            columns = Columns.raw(
                                """
                                    *,
                                    educator_profiles:sender_id(*)
                                """.trimIndent()
                            )
                        ) {
                            filter {
                                eq("message_id", newMessage.message_id)
                            }
                            limit(1)
                        }
                        .decodeSingle<GroupChatMessageDto>()

                    val domainMessage = messageWithSender.toDomain()

                    val currentMessages = repository._messages.value
                    // The id check stops a message already in the list from being added twice, and
                    // the list stays sorted newest first by createdAt.
                    if (currentMessages.none { it.messageId == domainMessage.messageId }) {
                        repository._messages.value =
                            (currentMessages + domainMessage).sortedByDescending { it.createdAt }
                        println("✅ GroupChatRepository: Message added with sender: ${domainMessage.sender?.educatorProfile?.fullName}")
                    }
                } catch (e: Exception) {
                    // The fallback keeps the same duplicate check and newest-first ordering but
                    // has no sender details.
                    println("❌ GroupChatRepository: Error fetching full message: ${e.message}")
                    // Fallback to simple message
                    val domainMessage = newMessage.toDomain()
                    val currentMessages = repository._messages.value
                    if (currentMessages.none { it.messageId == domainMessage.messageId }) {
                        repository._messages.value =
                            (currentMessages + domainMessage).sortedByDescending { it.createdAt }
                    }
                }
            }

            is PostgresAction.Update -> {
                // The matching entry is swapped for the decoded record, keeping the sender already
                // shown when the record has none. An id not in the list changes nothing.
                val updatedMessage = action.decodeRecord<GroupChatMessageDto>().toDomain()
                println("✏️ GroupChatRepository: Message updated: ${updatedMessage.messageId}")

                val currentMessages = repository._messages.value
                // map keeps the list's order and length, so an edit never moves a message.
                repository._messages.value = currentMessages.map { message ->
                    if (message.messageId == updatedMessage.messageId) {
                        updatedMessage.copy(sender = updatedMessage.sender ?: message.sender)
                    } else {
                        message
                    }
                }
            }

            is PostgresAction.Delete -> {
                // A delete event has no new record, so the id is taken from the old record.
                val deletedMessage = action.decodeOldRecord<GroupChatMessageDto>().toDomain()
                println("🗑️ GroupChatRepository: Message deleted: ${deletedMessage.messageId}")

                val currentMessages = repository._messages.value
                // Mark as deleted instead of removing
                repository._messages.value = currentMessages.map { message ->
                    if (message.messageId == deletedMessage.messageId) {
                        // Flagging keeps the entry and its place in the list; an id not in the
                        // list changes nothing.
                        message.copy(isDeleted = true)
                    } else {
                        message
                    }
                }
            }

            else -> {
                // Any other action kind is only logged, and the list stays as it is.
                println("❓ GroupChatRepository: Unknown action type: ${action::class.simpleName}")
            }
        }
    }
}
