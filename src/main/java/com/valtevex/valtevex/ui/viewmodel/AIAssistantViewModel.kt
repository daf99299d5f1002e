/*
 * Holds the UI state for an AI assistant screen: a chat transcript, dashboard insights with
 * recommendations, and search suggestions, each exposed as a read-only StateFlow over a private
 * MutableStateFlow. initializeContext must run first, because it builds the AIContext that
 * loadDashboardInsights and sendMessage pass to AIAssistantRepository, and both return early
 * without it. Each repository call runs in viewModelScope, sets a loading or typing flag that a
 * finally block clears, and turns a failed Result or a thrown exception into an error string.
 * Lists are always replaced with new lists rather than changed in place, so collectors receive
 * every update as a new value.
 */
package com.valtevex.valtevex.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.AIContext
import com.valtevex.valtevex.shared.model.AIInsight
import com.valtevex.valtevex.shared.model.AIMessage
import com.valtevex.valtevex.shared.model.AIRecommendation
import com.valtevex.valtevex.shared.model.ActionButton
import com.valtevex.valtevex.shared.model.MessageRole
import com.valtevex.valtevex.shared.repository.AIAssistantRepository
import kotlin.time.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel untuk AI Assistant.
 * Mengelola state chat dan pengambilan insight.
 */
@OptIn(ExperimentalUuidApi::class)
class AIAssistantViewModel(
    private val aiRepository: AIAssistantRepository
) : ViewModel() {

    // ========================================================================
    // STATE - Chat
    // ========================================================================

    private val _messages = MutableStateFlow<List<AIMessage>>(emptyList())
    /**
     * Ordered oldest first. The user's message is appended before the request is sent, and the
     * reply or fallback text is appended after it returns.
     */
    val messages: StateFlow<List<AIMessage>> = _messages.asStateFlow()

    /**
     * True only while a sendMessage request is in flight. Overlapping sends share this one flag,
     * so the first send to finish clears it for all of them.
     */
    private val _isTyping = MutableStateFlow(false)
    val isTyping: StateFlow<Boolean> = _isTyping.asStateFlow()

    /**
     * Null means no chat error. It is cleared when a new message is sent or the chat is cleared,
     * and set on a missing context, a failed Result or a thrown exception.
     */
    private val _chatError = MutableStateFlow<String?>(null)
    val chatError: StateFlow<String?> = _chatError.asStateFlow()

    // ========================================================================
    // STATE - Insights
    // ========================================================================

    private val _insights = MutableStateFlow<List<AIInsight>>(emptyList())
    /**
     * Replaced as a whole on each successful load and narrowed by dismissInsight. A failed load
     * leaves the previous list in place.
     */
    val insights: StateFlow<List<AIInsight>> = _insights.asStateFlow()

    /**
     * Written only together with insights on a successful load, and never changed by
     * dismissInsight.
     */
    private val _recommendations = MutableStateFlow<List<AIRecommendation>>(emptyList())
    val recommendations: StateFlow<List<AIRecommendation>> = _recommendations.asStateFlow()

    /**
     * Set at the start of every load and reset in finally, so it returns to false whether the load
     * succeeds, fails or throws.
     */
    private val _isLoadingInsights = MutableStateFlow(false)
    val isLoadingInsights: StateFlow<Boolean> = _isLoadingInsights.asStateFlow()

    /**
     * Reset to null before each load, so an old error does not stay shown while a new attempt
     * runs.
     */
    private val _insightsError = MutableStateFlow<String?>(null)
    val insightsError: StateFlow<String?> = _insightsError.asStateFlow()

    // ========================================================================
    // STATE - Smart Search
    // ========================================================================

    private val _searchSuggestions = MutableStateFlow<List<ActionButton>>(emptyList())
    val searchSuggestions: StateFlow<List<ActionButton>> = _searchSuggestions.asStateFlow()

    // ========================================================================
    // CONTEXT
    // ========================================================================

    private var currentContext: AIContext? = null

    // ========================================================================
    // PUBLIC FUNCTIONS - Initialization
    // ========================================================================

    /**
     * Inisialisasi context AI untuk educator.
     */
    fun initializeContext(educatorId: String, classroomIds: List<String>, groupIds: List<String>) {
        // Each call replaces any earlier context and triggers a fresh insights load. The time
        // range and the student-data flag are always the same fixed values.
        println("🤖 AIAssistantViewModel: Initializing context for educator $educatorId")
        currentContext = AIContext(
            educatorId = educatorId,
            classroomIds = classroomIds,
            groupIds = groupIds,
            timeRange = "last_7_days",
            includeStudentData = true
        )
        
        // Auto-load insights setelah context initialized
        loadDashboardInsights()
    }

    /**
     * Load insights untuk dashboard.
     */
    fun loadDashboardInsights() {
        // Returns without setting insightsError, so a call made before initializeContext leaves
        // the UI state unchanged.
        val context = currentContext ?: run {
            println("❌ AIAssistantViewModel: Context not initialized")
            return
        }
        
        viewModelScope.launch {
            _isLoadingInsights.value = true
            _insightsError.value = null
            
            try {
                println("🤖 AIAssistantViewModel: Loading dashboard insights...")
                // The context captured above is used even if initializeContext replaces
                // currentContext while this request runs.
                val result = aiRepository.getDashboardInsights(context)
                
                // Failure is reported in two ways: a failed Result takes the onFailure branch, and
                // a thrown exception takes the catch block. Both end in insightsError.
                result.onSuccess { loadedInsights ->
                    println("✅ AIAssistantViewModel: Loaded ${loadedInsights.insights.size} insights")
                    _insights.value = loadedInsights.insights
                    _recommendations.value = loadedInsights.recommendations
                }.onFailure { error ->
                    println("❌ AIAssistantViewModel: Failed to load insights - ${error.message}")
                    // A failure with a null message still shows an error, because the fallback
                    // text keeps the value non-null.
                    _insightsError.value = error.message ?: "Failed to load insights"
                }
            } catch (e: Exception) {
                println("❌ AIAssistantViewModel: Exception loading insights - ${e.message}")
                _insightsError.value = e.message ?: "Unknown error"
            } finally {
                _isLoadingInsights.value = false
            }
        }
    }

    // ========================================================================
    // PUBLIC FUNCTIONS - Chat Actions
    // ========================================================================

    /**
     * Kirim pesan chat ke AI.
     */
    fun sendMessage(message: String) {
        // Unlike the insights path, a missing context is reported through chatError, so the chat
        // UI can show it.
        val context = currentContext ?: run {
            println("❌ AIAssistantViewModel: Context not initialized")
            _chatError.value = "Context not initialized"
            return
        }
        
        // Each call starts its own coroutine. Two quick sends can overlap, and their replies are
        // appended in the order they arrive.
        viewModelScope.launch {
            try {
                println("🤖 AIAssistantViewModel: Sending message: $message")
                
                // Tambahkan pesan user ke list
                val userMessage = AIMessage(
                    id = Uuid.random().toString(),
                    role = MessageRole.USER,
                    content = message,
                    timestamp = Clock.System.now()
                )
                // Appended before the request, so the history passed below already ends with this
                // message. For example, with two earlier messages the repository receives three.
                _messages.value = _messages.value + userMessage
                
                // Set state typing
                _isTyping.value = true
                _chatError.value = null
                
                // Kirim ke repository
                val result = aiRepository.sendChatMessage(
                    message = message,
                    context = context,
                    conversationHistory = _messages.value
                )
                
                // A successful reply becomes an assistant message that also carries any
                // suggestions the response contains.
                result.onSuccess { response ->
                    println("✅ AIAssistantViewModel: Received response")
                    val assistantMessage = AIMessage(
                        id = Uuid.random().toString(),
                        role = MessageRole.ASSISTANT,
                        content = response.message,
                        timestamp = Clock.System.now(),
                        suggestions = response.suggestions
                    )
                    // Reads _messages.value again at this point, so messages appended or cleared
                    // while the request ran are kept or dropped as they are now.
                    _messages.value = _messages.value + assistantMessage
                }.onFailure { error ->
                    println("❌ AIAssistantViewModel: Failed to send message - ${error.message}")
                    // On failure the UI gets both chatError and a visible assistant bubble with a
                    // fixed apology, so the transcript shows that the send failed.
                    _chatError.value = error.message ?: "Gagal mengirim pesan"
                    
                    // Tambahkan error message
                    val errorMessage = AIMessage(
                        id = Uuid.random().toString(),
                        role = MessageRole.ASSISTANT,
                        content = "Maaf, terjadi kesalahan. Silakan coba lagi.",
                        timestamp = Clock.System.now()
                    )
                    _messages.value = _messages.value + errorMessage
                }
            } catch (e: Exception) {
                println("❌ AIAssistantViewModel: Exception - ${e.message}")
                // On a thrown exception only chatError is set. The user's message stays in the
                // list with no assistant reply after it.
                _chatError.value = e.message ?: "Terjadi kesalahan"
            } finally {
                // Runs after success, failure or exception, so the typing indicator is never left
                // on by this call.
                _isTyping.value = false
            }
        }
    }

    /**
     * Bersihkan riwayat chat.
     */
    fun clearChat() {
        println("🗑️ AIAssistantViewModel: Clearing chat history")
        // Requests already in flight are not cancelled, so a reply arriving after this call is
        // appended to the emptied list.
        _messages.value = emptyList()
        _chatError.value = null
    }

    // ========================================================================
    // PUBLIC FUNCTIONS - Insight Actions
    // ========================================================================

    /**
     * Refresh insights (bypass cache).
     */
    fun refreshInsights() {
        println("🔄 AIAssistantViewModel: Refreshing insights...")
        // The cache is cleared even when no context exists. In that case loadDashboardInsights
        // then returns early and nothing is reloaded.
        aiRepository.clearCache()
        loadDashboardInsights()
    }

    /**
     * Dismiss insight tertentu.
     */
    fun dismissInsight(insightId: String) {
        println("🗑️ AIAssistantViewModel: Dismissing insight $insightId")
        // Removes every insight with the given id. If no id matches, the new list equals the old
        // one, so the StateFlow does not emit, because it compares values with equals.
        // Recommendations are not filtered.
        _insights.value = _insights.value.filter { it.id != insightId }
    }

    /**
     * Handle action button dari recommendation.
     */
    fun handleRecommendationAction(recommendation: AIRecommendation) {
        println("🎯 AIAssistantViewModel: Handling recommendation action: ${recommendation.actionType}")
    }

    // ========================================================================
    // PUBLIC FUNCTIONS - Smart Search
    // ========================================================================

    /**
     * Load search suggestions; saat ini belum melakukan apa pun.
     */
    fun loadSearchSuggestions(query: String) {
    }
}
