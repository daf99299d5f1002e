/*
 * Declares the group chat contract. It has suspend operations that return Result for loading,
 * sending, editing, deleting and fetching single messages, plus a real-time stream of messages per
 * group. Implementations expose the message list, the loading flag and the error text as
 * StateFlows, and clearError resets the error.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateChatMessageRequest
import com.valtevex.valtevex.shared.model.GroupChatMessage
import com.valtevex.valtevex.shared.model.UpdateChatMessageRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface GroupChatRepository {
    val messages: StateFlow<List<GroupChatMessage>>
    val isLoading: StateFlow<Boolean>
    val error: StateFlow<String?>
    
    /**
     * When the caller omits limit, at most 50 messages are requested.
     */
    suspend fun getGroupMessages(groupId: String, limit: Int = 50): Result<List<GroupChatMessage>>
    suspend fun sendMessage(request: CreateChatMessageRequest): Result<GroupChatMessage>
    suspend fun updateMessage(messageId: String, request: UpdateChatMessageRequest): Result<GroupChatMessage>
    suspend fun deleteMessage(messageId: String): Result<Unit>
    suspend fun getMessageById(messageId: String): Result<GroupChatMessage>
    
    // Real-time
    fun observeGroupMessages(groupId: String): Flow<GroupChatMessage>
    suspend fun subscribeToGroup(groupId: String)
    /**
     * Takes no group id, unlike subscribeToGroup.
     */
    suspend fun unsubscribeFromGroup()
    
    fun clearError()
}
