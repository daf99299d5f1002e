package com.valtevex.valtevex.shared.manager

import com.valtevex.valtevex.shared.model.LocalSubscriptionData
import com.valtevex.valtevex.shared.model.PaymentTransaction
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.shared.model.SubscriptionTier
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.SubscriptionRepository
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Manages subscription state for the current teacher with LOCAL-FIRST approach
 * Uses individual teacher subscription (not group-based)
 *
 * Local-first approach:
 * 1. Load cached subscription from UserPreferences on app start
 * 2. Use cached data immediately for fast UI rendering
 * 3. Refresh from platform billing in background
 * 4. Save to local cache for future app starts
 *
 * Usage:
 * - Call initialize() once at app startup to load from cache
 * - Access reactive state via localSubscription flow
 * - Use hasAccess() for feature access checks
 * - Call refreshPlatformSubscription() to check platform billing
 */
class SubscriptionManager(
    private val repository: SubscriptionRepository,
    private val userPreferences: UserPreferences
) {
    // State management
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * With unknown keys ignored, cached JSON carrying extra fields still decodes. Any other decode
     * failure falls back to the free tier in loadFromLocalCache.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // Local-first subscription state (PERSISTED to UserPreferences)
    private val _localSubscription = MutableStateFlow<LocalSubscriptionData>(
        LocalSubscriptionData.free()
    )
    val localSubscription: StateFlow<LocalSubscriptionData> = _localSubscription.asStateFlow()

    // Backward compatibility: Watch for isPremium changes specifically
    private val _isPremiumStatus = MutableStateFlow(false)
    val isPremiumStatus: StateFlow<Boolean> = _isPremiumStatus.asStateFlow()

    // Group-based subscription (backward compatibility)
    private val _subscriptionCache = MutableStateFlow<Map<String, Subscription?>>(emptyMap())
    val subscriptionCache: StateFlow<Map<String, Subscription?>> = _subscriptionCache.asStateFlow()

    private val _subscription = MutableStateFlow<Subscription?>(null)
    val subscription: StateFlow<Subscription?> = _subscription.asStateFlow()

    private val _paymentHistory = MutableStateFlow<List<PaymentTransaction>>(emptyList())
    val paymentHistory: StateFlow<List<PaymentTransaction>> = _paymentHistory.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private var currentGroupId: String? = null

    // Platform billing checker (injected, not managed here)
    private var platformBillingChecker: (suspend () -> LocalSubscriptionData)? = null

    /**
     * Initialize local subscription from UserPreferences cache
     * Call this once on app startup for instant UI rendering
     * Then optionally call setPlatformBillingChecker() to refresh from platform
     */
    fun initialize(groupId: String? = null) {
        // The SupervisorJob keeps one failed launch from cancelling the others in this scope. Work
        // here runs on the Main dispatcher.
        scope.launch {
            println("🔄 SubscriptionManager: Initializing...")

            // Load from local cache immediately
            loadFromLocalCache()

            // If cache is expired or older than an hour, refresh from platform
            val currentSub = _localSubscription.value
            // lastUpdated is compared in milliseconds, so now is scaled from seconds and one hour
            // is 3,600,000 ms. For example, at epochSeconds 1,000,000 the cutoff is 1,000,000,000
            // - 3,600,000 = 996,400,000, and any older entry counts as stale.
            if (currentSub.isExpired || currentSub.lastUpdated < Clock.System.now().epochSeconds * 1000 - (60 * 60 * 1000)) {
                println("⚠️ SubscriptionManager: Cache expired or stale, refreshing from platform billing...")
                // This refresh is launched and not awaited. If no checker has been set yet, it
                // stores the free tier over the cache just loaded.
                refreshPlatformSubscription()
            } else {
                println("✅ SubscriptionManager: Using cached subscription (expires: ${currentSub.expiryTimestamp})")
            }

            // Also load group subscription if provided (backward compatibility)
            if (groupId != null) {
                // This runs without waiting for the platform refresh above, so the two loads may
                // finish in either order.
                loadSubscriptionForGroup(groupId)
            }
        }
    }

    /**
     * Load subscription data from UserPreferences cache
     */
    private suspend fun loadFromLocalCache() {
        try {
            val cachedJson = userPreferences.getLocalSubscription()
            if (cachedJson != null) {
                // A malformed cache entry throws here and is replaced by the free tier in the
                // catch below.
                val cached = json.decodeFromString<LocalSubscriptionData>(cachedJson)
                _localSubscription.value = cached
                println("✅ SubscriptionManager: Loaded from cache - active: ${cached.isActive}, expires: ${cached.expiryTimestamp}")
            } else {
                println("📦 SubscriptionManager: No cached subscription, using free tier")
                _localSubscription.value = LocalSubscriptionData.free()
            }
        } catch (e: Exception) {
            println("❌ SubscriptionManager: Failed to load cache - ${e.message}")
            _localSubscription.value = LocalSubscriptionData.free()
        }
    }

    /**
     * Set platform billing checker implementation
     * This should be called after injection with platform-specific billing implementation
     */
    fun setPlatformBillingChecker(checker: suspend () -> LocalSubscriptionData) {
        println("🔧 SubscriptionManager: Platform billing checker injected")
        platformBillingChecker = checker
        // Immediately refresh
        refreshPlatformSubscription()
    }

    /**
     * Refresh subscription from platform billing
     */
    fun refreshPlatformSubscription() {
        scope.launch {
            try {
                // The var is copied to a local so the null check holds while the suspending call
                // runs.
                val checker = platformBillingChecker
                if (checker == null) {
                    println("⚠️ SubscriptionManager: No platform billing checker injected, skipping check")
                    saveToLocalCache(LocalSubscriptionData.free())
                    return@launch
                }

                println("🔄 SubscriptionManager: Querying platform billing...")
                // If the checker throws, the catch below only logs, and both the cache and
                // isPremiumStatus keep their previous values.
                val platformData = checker()

                saveToLocalCache(platformData)
                // Update backward compatibility flag
                val isActive = platformData.isActive && !platformData.isExpired
                // The flag also requires the subscription to be unexpired, while the log branch
                // below tests isActive alone.
                _isPremiumStatus.value = isActive
                if (platformData.isActive) {
                    println("✅ SubscriptionManager: Active subscription saved to cache (expires: ${platformData.expiryTimestamp})")
                    println("💎 SubscriptionManager: isPremiumStatus updated to: $isActive")
                } else {
                    println("📦 SubscriptionManager: No active subscription, saved free tier to cache")
                    println("💎 SubscriptionManager: isPremiumStatus updated to: $isActive")
                }
            } catch (e: Exception) {
                println("❌ SubscriptionManager: Failed to refresh - ${e.message}")
            }
        }
    }

    /**
     * Save subscription data to UserPreferences cache
     */
    suspend fun saveToLocalCache(subscriptionData: LocalSubscriptionData) {
        try {
            val jsonString = json.encodeToString(subscriptionData)
            userPreferences.setLocalSubscription(jsonString)
            // The in-memory state changes only after storage accepts the value. If encoding or
            // storing throws, localSubscription keeps its old value.
            _localSubscription.value = subscriptionData
            println("✅ SubscriptionManager: Saved to cache - active: ${subscriptionData.isActive}")
        } catch (e: Exception) {
            println("❌ SubscriptionManager: Failed to save cache - ${e.message}")
        }
    }

    /**
     * Immediately update local subscription state without waiting for a platform refresh
     */
    fun updateLocalSubscriptionImmediate(subscriptionData: LocalSubscriptionData) {
        // This is not persisted, so the next initialize() reloads whatever was last saved to
        // UserPreferences.
        _localSubscription.value = subscriptionData
        // Update backward compatibility flag
        val isActive = subscriptionData.isActive && !subscriptionData.isExpired
        _isPremiumStatus.value = isActive
        println("⚡ SubscriptionManager: Immediate update - active: ${subscriptionData.isActive}, isPremium: ${isActive}, expires: ${subscriptionData.expiryTimestamp}")
    }

    /**
     * Clear subscription cache (centralized cache clearing)
     */
    suspend fun clearSubscriptionCache() {
        try {
            println("🗑️ SubscriptionManager: Clearing subscription cache...")
            // In-memory state drops to free before storage is cleared, so the UI shows the free
            // tier even if clearing storage throws.
            _localSubscription.value = LocalSubscriptionData.free()
            _isPremiumStatus.value = false
            userPreferences.clearLocalSubscription()
            println("✅ SubscriptionManager: Subscription cache cleared")
        } catch (e: Exception) {
            println("❌ SubscriptionManager: Error clearing cache - ${e.message}")
        }
    }

    /**
     * Load subscription for a specific group (BACKWARD COMPATIBILITY)
     * With cache-first strategy: checks cache first, then fetches from backend if needed
     */
    fun loadSubscriptionForGroup(groupId: String) {
        // Check cache first
        val cached = _subscriptionCache.value[groupId]
        // A group stored as null after a failed fetch reads the same as a missing one, so it is
        // fetched again.
        if (cached != null) {
            println("✅ SubscriptionManager: Using cached subscription for group $groupId - tier: ${cached.tier}")
            currentGroupId = groupId
            _subscription.value = cached
            return
        }

        // Cache miss - fetch from backend
        currentGroupId = groupId
        // This returns before the fetch finishes. Results arrive later through subscription and
        // paymentHistory.
        refresh(groupId)
    }

    /**
     * Get subscription for a specific group from cache (BACKWARD COMPATIBILITY)
     * Use this for quick lookups without loading/updating state
     *
     * @param groupId The group ID to look up
     * @return The cached subscription or null if not found
     */
    @Deprecated("Group subscriptions are no longer used. Use hasAccess() with individual subscription.")
    fun getSubscriptionForGroup(groupId: String): Subscription? {
        return _subscriptionCache.value[groupId]
    }

    /**
     * Refresh subscription and payment history for a specific group
     */
    private fun refresh(groupId: String) {
        scope.launch {
            try {
                // isLoading is reset in finally, so it clears on an exception or cancellation as
                // well.
                _isLoading.value = true
                _error.value = null

                println("🔄 SubscriptionManager: Refreshing subscription for group $groupId...")

                // Fetch subscription
                repository.getSubscriptionByGroupId(groupId)
                    .onSuccess { sub ->
                        _subscription.value = sub
                        // Update cache
                        _subscriptionCache.value = _subscriptionCache.value.toMutableMap().apply {
                            // A new map is built instead of mutating the current one, so the
                            // StateFlow receives a new value and emits it.
                            put(groupId, sub)
                        }
                        println("✅ SubscriptionManager: Subscription updated - group: $groupId, tier: ${sub?.tier}, isActive: ${sub?.isActive()}")
                    }
                    .onFailure { error ->
                        println("❌ SubscriptionManager: Failed to fetch subscription - ${error.message}")
                        _error.value = error.message
                        _subscription.value = null
                        // Clear cache on error
                        _subscriptionCache.value = _subscriptionCache.value.toMutableMap().apply {
                            // The null entry marks the failure without blocking a retry, because
                            // loadSubscriptionForGroup treats null as a cache miss.
                            put(groupId, null)
                        }
                    }

                // Fetch payment history
                repository.getPaymentHistoryByGroupId(groupId, 10)
                    .onSuccess { history ->
                        _paymentHistory.value = history
                        // Payment history (at most 10 entries) is fetched even when the
                        // subscription fetch failed.
                        println("✅ SubscriptionManager: Payment history updated - ${history.size} transactions")
                    }
                    .onFailure { error ->
                        println("❌ SubscriptionManager: Failed to fetch payment history - ${error.message}")
                        // On failure the history is emptied rather than left showing the previous
                        // group's transactions.
                        _paymentHistory.value = emptyList()
                    }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Refresh the current group's subscription (if one is loaded)
     */
    fun refresh() {
        // This only logs when no group has been loaded or after clear().
        currentGroupId?.let { refresh(it) }
            ?: println("⚠️ SubscriptionManager: Cannot refresh - no group ID set")
    }

    /**
     * Clear current group state (keeps the group subscription cache)
     */
    fun clear() {
        // The per-group cache is kept, so a later loadSubscriptionForGroup can answer from it
        // without a fetch.
        currentGroupId = null
        _subscription.value = null
        _paymentHistory.value = emptyList()
        _error.value = null
        println("🧹 SubscriptionManager: State cleared")
    }

    /**
     * Clear error state
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * Check if user has access to a premium feature (PRIMARY METHOD)
     * Uses cached local subscription data for FAST access checks
     *
     * @param feature The feature to check access for
     * @return true if user has access (either free tier feature or active premium subscription)
     */
    fun hasAccess(feature: PremiumFeature): Boolean {
        // Free tier features are always accessible
        if (feature.tier == SubscriptionTier.FREE) {
            // Free-tier features are granted whatever the subscription state is, including before
            // initialize() has run.
            return true
        }

        // Check premium access from cached local subscription
        val localSub = _localSubscription.value
        // Access needs both isActive and an unexpired subscription. An active but expired entry
        // denies access and also starts a refresh.
        return if (localSub.isActive && !localSub.isExpired) {
            println("✅ SubscriptionManager: Access granted (cached subscription active)")
            true
        } else {
            // If cache shows expired, trigger background refresh
            if (localSub.isExpired && localSub.isActive) {
                println("⚠️ SubscriptionManager: Subscription expired, triggering refresh...")
                // refreshPlatformSubscription launches its own coroutine. Every denied check on an
                // expired entry starts another refresh until the cache changes.
                scope.launch {
                    refreshPlatformSubscription()
                }
            }
            println("❌ SubscriptionManager: No active subscription (cached: ${localSub.isActive}, expired: ${localSub.isExpired})")
            false
        }
    }

    /**
     * Check if user has active premium subscription (BACKWARD COMPATIBLE)
     * Requires the isActive flag and an unexpired subscription
     */
    fun isActive(): Boolean {
        val localSub = _localSubscription.value
        return localSub.isActive && !localSub.isExpired
    }

    /**
     * Check if user has active premium subscription (BACKWARD COMPATIBLE ALIAS)
     */
    fun isPremium(): Boolean {
        val localSub = _localSubscription.value
        return localSub.isActive && !localSub.isExpired
    }

    /**
     * Check if user is on free tier
     */
    fun isFree(): Boolean {
        val localSub = _localSubscription.value
        // This is the exact negation of isPremium().
        return !localSub.isActive || localSub.isExpired
    }

    /**
     * Get current subscription tier
     */
    fun getCurrentTier(): SubscriptionTier {
        val localSub = _localSubscription.value
        return if (localSub.isActive && !localSub.isExpired) {
            SubscriptionTier.PREMIUM
        } else {
            SubscriptionTier.FREE
        }
    }

    /**
     * Get maximum history months based on subscription
     */
    fun getMaxHistoryMonths(): Int {
        return if (isPremium()) {
            // Int.MAX_VALUE stands for unlimited. Adding to it overflows to a negative number.
            Int.MAX_VALUE // Unlimited for premium
        } else {
            FREE_HISTORY_MONTHS // 3 months for free users
        }
    }

    /**
     * Check if a new student can be added based on classroom limit
     * FREE: 15 students per classroom
     * PREMIUM: Unlimited
     */
    fun canAddStudent(currentCount: Int): Boolean {
        return if (isPremium()) {
            true // Unlimited
        } else {
            // The comparison is strict: with the limit of 15, a count of 14 allows one more and 15
            // refuses. Negative counts are allowed.
            currentCount < FREE_STUDENT_PER_CLASS_LIMIT
        }
    }

    /**
     * Check if a new classroom can be created based on classroom limit
     * FREE: 3 classrooms total
     * PREMIUM: Unlimited
     */
    fun canCreateClassroom(currentCount: Int): Boolean {
        return if (isPremium()) {
            true // Unlimited
        } else {
            // The comparison is strict: with the limit of 3, a count of 2 allows one more and 3
            // refuses.
            currentCount < FREE_CLASSROOM_LIMIT
        }
    }

    companion object {
        const val FREE_STUDENT_PER_CLASS_LIMIT = 15  // Free users: 15 students per classroom
        const val FREE_HISTORY_MONTHS = 3
        const val FREE_CLASSROOM_LIMIT = 3  // Free users: 3 classrooms total
        /**
         * Nothing in this class reads this limit.
         */
        const val FREE_GROUP_LIMIT = 1  // Not used for feature gating
    }
}
