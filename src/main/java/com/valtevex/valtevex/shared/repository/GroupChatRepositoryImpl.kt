package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateChatMessageRequest
import com.valtevex.valtevex.shared.model.DeleteChatMessageRequest
import com.valtevex.valtevex.shared.model.EducatorProfile
import com.valtevex.valtevex.shared.model.GroupChatMessage
import com.valtevex.valtevex.shared.model.GroupChatMessageDto
import com.valtevex.valtevex.shared.model.UpdateChatMessageRequest

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.decodeOldRecord
import io.github.jan.supabase.realtime.decodeRecord
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.serialization.json.jsonPrimitive

/**
 * Implementation of GroupChatRepository using Supabase
 */
class GroupChatRepositoryImpl(
    internal val supabaseClient: SupabaseClient
) : GroupChatRepository {

    /**
     * The cache every observer sees. Full loads, sends and realtime inserts leave it sorted by
     * createdAt ascending, while updates and deletes map entries in place and so keep that order.
     * Being internal, it can also be written from elsewhere in the module.
     */
    internal val _messages = MutableStateFlow<List<GroupChatMessage>>(emptyList())
    override val messages: StateFlow<List<GroupChatMessage>> = _messages.asStateFlow()

    /**
     * One flag is shared by all five request methods, so it reads false as soon as any one of them
     * finishes, even if another is still running.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the message of the latest failure. It is reset to null at the start of each request
     * and by clearError.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * These three are set together by subscribeToGroup and cleared by unsubscribeFromGroup.
     * observeGroupMessages depends on currentChangeFlow being non-null.
     */
    private var currentChannel: RealtimeChannel? = null
    private var collectorJob: Job? = null
    private var currentChangeFlow: Flow<PostgresAction>? = null
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope, so a later subscription
     * can still launch its collector.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Replaces the whole cache with the newest `limit` undeleted rows. For example, with limit 50
     * and 80 rows, the 50 most recent are fetched in descending order and cached oldest first. The
     * returned Result keeps the descending order, which is the reverse of the cache.
     */
    override suspend fun getGroupMessages(groupId: String, limit: Int): Result<List<GroupChatMessage>> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("📥 GroupChatRepository: Fetching messages for group: $groupId")

            val result = supabaseClient
                .from("group_chat_messages")
                .select {
                    filter {
                        eq("group_id", groupId)
                        eq("is_deleted", false)
                    }
                    // Descending order combined with the limit is what picks the most recent rows
                    // rather than the oldest.
                    order("created_at", Order.DESCENDING)
                    limit(limit.toLong())
                }

            val dtos = result.decodeList<GroupChatMessageDto>()

            // Get unique sender IDs
            val senderIds = dtos.map { it.sender_id }.distinct()

            // Fetch educator profiles for all unique senders
            val educatorProfileMap = if (senderIds.isNotEmpty()) {
                // A failed profile lookup does not fail the fetch. The messages are still
                // returned, with no profile attached.
                try {
                    val profiles = supabaseClient
                        .from("educator_profiles")
                        .select {
                            filter {
                                // One query covers all senders because the ids were deduplicated
                                // above.
                                isIn("user_id", senderIds)
                            }
                        }
                        .decodeList<EducatorProfile>()

                    // If two profiles share a userId, associateBy keeps the last one.
                    profiles.associateBy { it.userId }
                } catch (e: Exception) {
                    println("⚠️ Could not fetch educator profiles: ${e.message}")
                    emptyMap()
                }
            } else {
                // With no messages there is nothing to look up, so the profile query is skipped.
                emptyMap()
            }

            // Merge educator profiles with DTOs
            val dtosWithProfiles = dtos.map { dto ->
                dto.copy(
                    educator_profiles = educatorProfileMap[dto.sender_id]
                )
            }

            val messages = dtosWithProfiles.map { it.toDomain() }
            // Sorting ascending here is what gives the cache its oldest-first order, which
            // sendMessage and the insert handler preserve.
            _messages.value = messages.sortedBy { it.createdAt }

            println("✅ GroupChatRepository: Fetched ${messages.size} messages")
            Result.success(messages)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: Error fetching messages: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Reads a single row with its sender profile embedded through the sender_id relation and
     * leaves the cache untouched. There is no is_deleted filter, so a soft-deleted message can
     * still be returned.
     */
    override suspend fun getMessageById(messageId: String): Result<GroupChatMessage> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🔍 GroupChatRepository: Fetching message: $messageId")

            val result = supabaseClient
                .from("group_chat_messages")
                .select(
                    Columns.raw(
                        """
                        *,
                        educator_profiles:sender_id(*)
                        """.trimIndent()
                    )
                ) {
                    filter {
                        eq("message_id", messageId)
                    }
                    limit(1)
                }

            val dtoList = result.decodeList<GroupChatMessageDto>()
            // When no row matches, first() throws NoSuchElementException. The catch below turns
            // that into a failed Result and sets error.
            val message = dtoList.first().toDomain()

            println("✅ GroupChatRepository: Message fetched successfully")
            Result.success(message)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: Error fetching message: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Inserts the row and then attaches the sender profile. The message is added to the cache
     * without waiting for the realtime echo, which the insert handler later reconciles by
     * messageId.
     */
    override suspend fun sendMessage(request: CreateChatMessageRequest): Result<GroupChatMessage> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("📤 GroupChatRepository: Sending message to group: ${request.group_id}")

            val result = supabaseClient
                .from("group_chat_messages")
                .insert(request) {
                    // select() asks Postgrest to return the inserted row, so the server-set fields
                    // such as id and createdAt are available.
                    select()
                }

            // Decode the DTO without profile first
            val dto = result.decodeList<GroupChatMessageDto>().first()

            // Fetch educator profile separately
            val educatorProfile = try {
                // A missing or failed profile lookup yields null. The message is then cached and
                // returned without a sender profile instead of failing a send that has already
                // been committed.
                val profileResult = supabaseClient
                    .from("educator_profiles")
                    .select(Columns.ALL) {
                        filter {
                            eq("user_id", request.sender_id)
                        }
                    }
                    .decodeList<EducatorProfile>()
                    .firstOrNull()

                if (profileResult != null) {
                    println("✅ Educator profile fetched: ${profileResult.fullName}")
                } else {
                    println("⚠️ No educator profile found for user_id: ${request.sender_id}")
                }
                profileResult
            } catch (e: Exception) {
                println("❌ Error fetching educator profile: ${e.message}")
                null
            }

            // Merge the profile with the DTO
            val dtoWithProfile = dto.copy(educator_profiles = educatorProfile)

            println("📝 Message with profile - sender name: ${dtoWithProfile.educator_profiles?.fullName ?: "null"}")

            val message = dtoWithProfile.toDomain()

            // Add to local list. The realtime Insert of this same row may have added it already,
            // so an entry with the same messageId is replaced rather than repeated.
            _messages.update { current ->
                (current.filterNot { it.messageId == message.messageId } + message).sortedBy { it.createdAt }
            }

            println("✅ GroupChatRepository: Message sent successfully")
            Result.success(message)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: Error sending message: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Writes the change and replaces the matching cache entry. If the id is not in the cache, the
     * cache stays as it is, but the Result still succeeds.
     */
    override suspend fun updateMessage(messageId: String, request: UpdateChatMessageRequest): Result<GroupChatMessage> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("✏️ GroupChatRepository: Updating message: $messageId")

            val result = supabaseClient
                .from("group_chat_messages")
                .update(request) {
                    filter {
                        eq("message_id", messageId)
                    }
                    // The returned row replaces the cached entry, keeping the sender already shown;
                    // no separate educator profile lookup is done here, unlike in sendMessage.
                    select(
                        Columns.raw(
                            """
                            *,
                            group_members:sender_id(*)
                            """.trimIndent()
                        )
                    )
                }

            val dtoList = result.decodeList<GroupChatMessageDto>()
            // If the filter matched no row, the returned list is empty and first() throws, so the
            // call fails after the update request.
            val message = dtoList.first().toDomain()

            // Update local list
            val updatedMessages = _messages.value.map {
                // When the decoded row carries no sender, the cached sender is kept. For example,
                // an edited message from a known educator keeps showing that educator's name.
                if (it.messageId == messageId) message.copy(sender = message.sender ?: it.sender) else it
            }
            _messages.value = updatedMessages

            println("✅ GroupChatRepository: Message updated successfully")
            Result.success(message)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: Error updating message: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Deletes softly through an update request. The cache entry is not removed: it stays in the
     * list with isDeleted set, so observers still receive it and must check that flag.
     */
    override suspend fun deleteMessage(messageId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🗑️ GroupChatRepository: Deleting message: $messageId")

            // No select is requested here, so nothing is decoded from the response.
            supabaseClient
                .from("group_chat_messages")
                .update(DeleteChatMessageRequest()) {
                    filter {
                        eq("message_id", messageId)
                    }
                }

            // Mark as deleted in local list
            val updatedMessages = _messages.value.map {
                if (it.messageId == messageId) {
                    it.copy(isDeleted = true)
                } else {
                    it
                }
            }
            _messages.value = updatedMessages

            println("✅ GroupChatRepository: Message deleted successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: Error deleting message: ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Replaces any earlier subscription, opens a per-group channel and starts a background
     * collector. That collector patches the cache for each insert, update and delete on the table.
     */
    override suspend fun subscribeToGroup(groupId: String) {
        try {
            println("🔔 GroupChatRepository: Subscribing to group: $groupId")

            // Unsubscribe from previous channel if exists
            unsubscribeFromGroup()

            val channel = supabaseClient.realtime.channel("group_chat_$groupId")
            currentChannel = channel

            // In supabase-kt the change flow has to be registered before subscribe() is called, or
            // its events are not delivered.
            val changeFlow = channel.postgresChangeFlow<PostgresAction>(
                schema = "public"
            ) {
                // There is no row filter, so changes for every group arrive on this channel. This
                // is why the handlers below check group_id.
                table = "group_chat_messages"
            }

            channel.subscribe()
            currentChangeFlow = changeFlow

            // The collector runs in the repository's own scope and not the caller's, so it
            // outlives this suspend call until unsubscribeFromGroup cancels it.
            collectorJob = scope.launch {
                changeFlow.collect { change ->
                    println("📨 GroupChatRepository: Database change detected: $change")

                    when (change) {
                        is PostgresAction.Insert -> {
                            try {
                                val dto = change.decodeRecord<GroupChatMessageDto>()

                                // Only handle messages for this group
                                if (dto.group_id == groupId) {
                                    // Fetch the educator profile for the sender
                                    val profile = try {
                                        // This is one extra query per inserted row. A failure here
                                        // leaves the message without a sender instead of dropping
                                        // it.
                                        supabaseClient
                                            .from("educator_profiles")
                                            .select(Columns.ALL) {
                                                filter {
                                                    eq("user_id", dto.sender_id)
                                                }
                                            }
                                            .decodeList<EducatorProfile>()
                                            .firstOrNull()
                                    } catch (e: Exception) {
                                        println("⚠️ Could not fetch profile for sender: ${dto.sender_id}")
                                        null
                                    }

                                    // Create the new message with the sender's profile
                                    val newMessage = dto.copy(educator_profiles = profile).toDomain()

                                    println("📊 Before update: ${_messages.value.size} messages")
                                    val sortedMessages = _messages.updateAndGet { current ->
                                        // Remove any existing message with the same ID to avoid duplicates,
                                        // then add the new message and sort by created_at
                                        (current.filterNot { it.messageId == newMessage.messageId } + newMessage)
                                            .sortedBy { it.createdAt }
                                    }
                                    println("📊 After update: ${sortedMessages.size} messages")
                                    println("✅ Updated messages list, now has ${sortedMessages.size} messages")
                                }
                            } catch (e: Exception) {
                                println("❌ Error handling insert: ${e.message}")
                                e.printStackTrace()
                            }
                        }
                        is PostgresAction.Update -> {
                            try {
                                // deleteMessage writes through update(), so its echo arrives here
                                // as an Update rather than a Delete and replaces the cached entry
                                // with the decoded row.
                                val dto = change.decodeRecord<GroupChatMessageDto>()

                                // Only messages already in the list are replaced, and no profile
                                // is fetched for the replacement: the sender already shown is kept.
                                if (dto.group_id == groupId) {
                                    // Update the message in the list
                                    val updatedMessage = dto.toDomain()

                                    // This plain read-then-write is not the atomic update used for
                                    // inserts.
                                    val updatedMessages = _messages.value.map {
                                        if (it.messageId == updatedMessage.messageId) updatedMessage.copy(sender = updatedMessage.sender ?: it.sender) else it
                                    }
                                    _messages.value = updatedMessages
                                    println("✅ Updated message in list")
                                }
                            } catch (e: Exception) {
                                println("❌ Error handling update: ${e.message}")
                                e.printStackTrace()
                            }
                        }
                        is PostgresAction.Delete -> {
                            try {
                                // Delete events carry only the old record, so the group is not
                                // checked and removal is by message_id alone. return@collect skips
                                // only this event, and collection continues with the next one.
                                val oldId = change.oldRecord["message_id"]?.jsonPrimitive?.content
                                    ?: return@collect

                                // Remove the message from the list
                                val updatedMessages = _messages.value.filterNot { it.messageId == oldId }
                                _messages.value = updatedMessages
                                println("✅ Removed message from list")
                            } catch (e: Exception) {
                                println("❌ Error handling delete: ${e.message}")
                                e.printStackTrace()
                            }
                        }
                        else -> {
                            // This branch covers Select, the remaining action type.
                            println("⚠️ Unhandled change type: $change")
                        }
                    }
                }
            }

            println("✅ GroupChatRepository: Subscribed to group successfully")
        } catch (e: Exception) {
            // A failure partway through can leave currentChannel set without a running collector.
            // The next subscribe or unsubscribe still removes that channel.
            println("❌ GroupChatRepository: Error subscribing to group: ${e.message}")
            e.printStackTrace()
            _error.value = e.message
        }
    }

    /**
     * The collector is cancelled first so that no further events patch the cache once the channel
     * is gone. The cached messages themselves are kept.
     */
    override suspend fun unsubscribeFromGroup() {
        try {
            collectorJob?.cancel()
            collectorJob = null
            currentChannel?.let { channel ->
                println("🔕 GroupChatRepository: Unsubscribing from channel")
                supabaseClient.realtime.removeChannel(channel)
                currentChannel = null
                // With the flow cleared, observeGroupMessages throws until the next subscription.
                currentChangeFlow = null
            }
        } catch (e: Exception) {
            println("❌ GroupChatRepository: Error unsubscribing: ${e.message}")
        }
    }

    /**
     * Gives callers a separate stream of decoded changes that does not touch the cache. Each
     * action is mapped to a domain message, and Delete uses the old record because that is the
     * only data it carries.
     */
    override fun observeGroupMessages(groupId: String): Flow<GroupChatMessage> {
        // error() throws IllegalStateException when no subscription has stored a flow.
        val changeFlow = currentChangeFlow ?: error("Channel not subscribed")

        return changeFlow.map { change ->
            when (change) {
                is PostgresAction.Delete -> change.decodeOldRecord<GroupChatMessageDto>()
                is PostgresAction.Insert -> change.decodeRecord<GroupChatMessageDto>()
                is PostgresAction.Update -> change.decodeRecord<GroupChatMessageDto>()
                is PostgresAction.Select -> change.decodeRecord<GroupChatMessageDto>()
            }.toDomain()
        }.filter { it.groupId == groupId }
    }

    /**
     * Lets the UI dismiss a shown error without starting a new request.
     */
    override fun clearError() {
        _error.value = null
    }
}
