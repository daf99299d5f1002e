/*
 * Sends dashboard-insight and chat requests to the AI service and decodes its JSON answers into
 * the AI models. Every network call goes through the private post helper, which adds the session
 * token, sends the body and turns a non-success status into an exception. getRecommendations reads
 * from getDashboardInsights, so it shares that method's cache, and getSearchSuggestions is a chat
 * call whose answer is cut down to suggestion labels. Coroutine cancellation is rethrown; any
 * other error becomes a failed Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.config.SupabaseConfig
import com.valtevex.valtevex.shared.model.AIChatRequest
import com.valtevex.valtevex.shared.model.AIChatResponse
import com.valtevex.valtevex.shared.model.AIContext
import com.valtevex.valtevex.shared.model.AIInsightsRequest
import com.valtevex.valtevex.shared.model.AIInsightsResponse
import com.valtevex.valtevex.shared.model.AIMessage
import com.valtevex.valtevex.shared.model.AIRecommendation
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json

/**
 * Talks to the AI assistant HTTP service. Requests and answers are the AIInsightsRequest /
 * AIChatRequest models encoded as JSON; the caller's Supabase session token is sent as bearer.
 * The service address comes from the AI_SERVICE_URL setting (see [SupabaseConfig.aiServiceUrl]).
 * Dashboard insights are kept in memory per context until [clearCache].
 */
class AIAssistantRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val baseUrl: String = SupabaseConfig.aiServiceUrl
) : AIAssistantRepository {

    /**
     * One client serves every request made by this repository instance.
     */
    private val httpClient = HttpClient()

    /**
     * ignoreUnknownKeys lets the service add fields without breaking decoding; encodeDefaults
     * makes request fields left at their defaults still appear in the JSON.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Keyed by the AIContext value, so a context that differs in any field used by its equality
     * misses the cache and triggers a new request.
     */
    private val insightsCache = mutableMapOf<AIContext, AIInsightsResponse>()

    override suspend fun getDashboardInsights(context: AIContext): Result<AIInsightsResponse> {
        // A cached answer returns at once, with no request and no log line; only successful
        // answers are stored, so a failure is retried on the next call.
        insightsCache[context]?.let { return Result.success(it) }
        return try {
            println("🤖 AIAssistantRepository: Requesting dashboard insights for ${context.educatorId}")
            val body = post("insights", json.encodeToString(AIInsightsRequest.serializer(), AIInsightsRequest(context)))
            val response = json.decodeFromString(AIInsightsResponse.serializer(), body)
            insightsCache[context] = response
            println("✅ AIAssistantRepository: Received ${response.insights.size} insights")
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AIAssistantRepository: Failed to get insights: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The recommendations that come with the dashboard insights.
     */
    override suspend fun getRecommendations(context: AIContext): Result<List<AIRecommendation>> {
        // Shares the insights cache, so calling this after getDashboardInsights with an equal
        // context makes no request.
        return getDashboardInsights(context).map { it.recommendations }
    }

    override suspend fun sendChatMessage(
        message: String,
        context: AIContext,
        conversationHistory: List<AIMessage>
    ): Result<AIChatResponse> {
        return try {
            println("🤖 AIAssistantRepository: Sending chat message (${conversationHistory.size} earlier turns)")
            val request = AIChatRequest(
                message = message,
                context = context,
                conversationHistory = conversationHistory
            )
            // Chat answers are never cached; each message is a fresh request.
            val body = post("chat", json.encodeToString(AIChatRequest.serializer(), request))
            val response = json.decodeFromString(AIChatResponse.serializer(), body)
            println("✅ AIAssistantRepository: Chat answer received")
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ AIAssistantRepository: Failed to send chat message: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Asks the assistant about the query and returns the labels of the suggestions it answers with.
     */
    override suspend fun getSearchSuggestions(query: String, context: AIContext): Result<List<String>> {
        // An empty or whitespace-only query returns an empty list without contacting the service.
        if (query.isBlank()) return Result.success(emptyList())
        // A chat failure passes through as the failure of this call; a null suggestions list
        // becomes an empty list.
        return sendChatMessage(query, context).map { response ->
            response.suggestions.orEmpty().map { it.label }
        }
    }

    /**
     * Clears only the insights cache, so the next getDashboardInsights for any context posts
     * again.
     */
    override fun clearCache() {
        insightsCache.clear()
        println("🗑️ AIAssistantRepository: Cache cleared")
    }

    private suspend fun post(path: String, requestJson: String): String {
        // With no session, the request is sent without an Authorization header instead of failing
        // here.
        val token = supabaseClient.auth.currentSessionOrNull()?.accessToken
        // The path is joined with a single slash, so a baseUrl that already ends in "/" gives "//"
        // before the path.
        val response = httpClient.post("$baseUrl/$path") {
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
            setBody(TextContent(requestJson, ContentType.Application.Json))
        }
        // The body is read before the status check so that the error message can include the
        // service's text.
        val text = response.bodyAsText()
        // A non-2xx status throws here; the public methods catch it and return it as a failed
        // Result.
        if (!response.status.isSuccess()) {
            throw Exception("AI service returned ${response.status.value}: $text")
        }
        return text
    }
}
