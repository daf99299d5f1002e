/*
 * Declares AI assistant operations: every suspending call takes an AIContext and returns a Kotlin
 * Result holding either the payload or a failure, while clearCache stays synchronous.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AIChatResponse
import com.valtevex.valtevex.shared.model.AIContext
import com.valtevex.valtevex.shared.model.AIInsightsResponse
import com.valtevex.valtevex.shared.model.AIMessage
import com.valtevex.valtevex.shared.model.AIRecommendation

interface AIAssistantRepository {
    suspend fun getDashboardInsights(context: AIContext): Result<AIInsightsResponse>
    suspend fun getRecommendations(context: AIContext): Result<List<AIRecommendation>>
    /**
     * conversationHistory defaults to an empty list, so callers can send a first message without
     * earlier turns.
     */
    suspend fun sendChatMessage(
        message: String,
        context: AIContext,
        conversationHistory: List<AIMessage> = emptyList()
    ): Result<AIChatResponse>
    suspend fun getSearchSuggestions(query: String, context: AIContext): Result<List<String>>
    /**
     * Not a suspend function, so it can be called outside a coroutine.
     */
    fun clearCache()
}
