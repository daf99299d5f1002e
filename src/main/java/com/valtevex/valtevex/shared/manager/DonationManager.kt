/*
 * Holds one user's donation state in read-only StateFlows and fills it from a payment service and
 * a repository. createDonation suspends on the payment service, stores any failure message in the
 * error flow, and on success starts a history reload. loadDonationHistory and loadDonationStats
 * launch on a Main-dispatched scope and write their results into the flows. initialize and refresh
 * both start those two loads. The getters read the latest stats snapshot, falling back to zero or
 * false, and clear resets every flow to its starting value.
 */
package com.valtevex.valtevex.shared.manager

import com.valtevex.valtevex.shared.model.CreateDonationRequest
import com.valtevex.valtevex.shared.model.DonationStats
import com.valtevex.valtevex.shared.model.DonationTransaction
import com.valtevex.valtevex.shared.model.PaymentResponse
import com.valtevex.valtevex.shared.repository.DonationRepository
import com.valtevex.valtevex.shared.service.PaymentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * DonationManager - State management for donations
 * Handles donation creation, history, and statistics
 */
class DonationManager(
    private val repository: DonationRepository,
    private val paymentService: PaymentService
) {
    /**
     * The SupervisorJob stops one failed launch from cancelling the scope, so later loads still
     * run. Nothing in this class cancels the scope, so launched loads keep running after clear().
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // ========================================================================
    // STATE
    // ========================================================================

    private val _donationHistory = MutableStateFlow<List<DonationTransaction>>(emptyList())
    val donationHistory: StateFlow<List<DonationTransaction>> = _donationHistory.asStateFlow()

    /**
     * Stays null until a stats load succeeds, and again after clear(). The getters below turn null
     * into 0 or false.
     */
    private val _donationStats = MutableStateFlow<DonationStats?>(null)
    val donationStats: StateFlow<DonationStats?> = _donationStats.asStateFlow()

    /**
     * createDonation and loadDonationHistory both write this flag, so it turns false when either
     * of them reaches its finally block.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Only createDonation and loadDonationHistory record failures here. A failed stats load is
     * only printed.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // ========================================================================
    // CREATE DONATION
    // ========================================================================

    /**
     * Create a new donation and get Snap token
     */
    suspend fun createDonation(userId: String, request: CreateDonationRequest): Result<PaymentResponse> {
        try {
            _isLoading.value = true
            // Clearing the error before the call keeps a stale message from showing after a
            // successful retry.
            _error.value = null

            println("💳 DonationManager: Creating donation - type: ${request.donationType}, amount: ${request.amount}")

            // A failure from the service arrives wrapped in the Result and is returned unchanged.
            // If the service throws instead, the exception propagates, and the finally block still
            // resets isLoading.
            val result = paymentService.createDonationTransaction(
                userId = userId,
                donationType = request.donationType,
                donationName = request.donationName,
                amount = request.amount,
                message = request.message,
                isAnonymous = request.isAnonymous
            )

            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked first. The history
                // reload below is only launched and not awaited, so this Result returns before the
                // new history arrives.
                val response = result.getOrThrow()
                println("✅ DonationManager: Donation created successfully")
                // take() shortens only the logged text. A token shorter than 20 characters is
                // printed whole.
                println("🎫 Snap token: ${response.snapToken.take(20)}...")
                println("🔗 Redirect URL: ${response.redirectUrl.take(50)}...")

                // Refresh donation history after creating new donation
                loadDonationHistory(userId)
            } else {
                val error = result.exceptionOrNull()
                println("❌ DonationManager: Failed to create donation - ${error?.message}")
                // A failure whose exception has no message leaves the error flow null.
                _error.value = error?.message
            }

            return result
        } finally {
            _isLoading.value = false
        }
    }

    // ========================================================================
    // LOAD DONATION HISTORY
    // ========================================================================

    /**
     * Load donation history for user
     */
    fun loadDonationHistory(userId: String, limit: Int = 50) {
        // Returns as soon as the coroutine is launched, so callers cannot wait for the load. When
        // calls overlap, the last one to finish sets the history.
        scope.launch {
            try {
                _isLoading.value = true
                _error.value = null

                println("🌐 DonationManager: Loading donation history for user $userId...")

                val result = repository.getDonationHistory(userId, limit)

                if (result.isSuccess) {
                    val donations = result.getOrThrow()
                    // Replaces the whole list without merging it with the old one. By default the
                    // list holds at most 50 entries, because limit defaults to 50.
                    _donationHistory.value = donations
                    println("✅ DonationManager: Loaded ${donations.size} donations")
                } else {
                    val error = result.exceptionOrNull()
                    println("❌ DonationManager: Failed to load donation history - ${error?.message}")
                    _error.value = error?.message
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Load donation statistics for user
     */
    fun loadDonationStats(userId: String) {
        // Unlike the history load, this leaves isLoading and error alone. Any exception from the
        // repository is caught and printed.
        scope.launch {
            try {
                println("🌐 DonationManager: Loading donation stats for user $userId...")

                val result = repository.getDonationStats(userId)

                if (result.isSuccess) {
                    val stats = result.getOrThrow()
                    _donationStats.value = stats
                    println("✅ DonationManager: Stats loaded - isDonor: ${stats.isDonor}, total: ${stats.totalAmount}")
                } else {
                    val error = result.exceptionOrNull()
                    println("❌ DonationManager: Failed to load donation stats - ${error?.message}")
                }
            } catch (e: Exception) {
                println("❌ DonationManager: Exception loading stats - ${e.message}")
            }
        }
    }

    /**
     * Initialize donation data for user
     */
    fun initialize(userId: String) {
        println("🔄 DonationManager: Initializing for user $userId...")
        // initialize and refresh differ only in their log line. Both start the two loads at once,
        // and either load may finish first.
        loadDonationHistory(userId)
        loadDonationStats(userId)
    }

    /**
     * Refresh donation data
     */
    fun refresh(userId: String) {
        println("🔄 DonationManager: Refreshing donation data...")
        loadDonationHistory(userId)
        loadDonationStats(userId)
    }

    // ========================================================================
    // UTILITIES
    // ========================================================================

    /**
     * Get total donation amount
     */
    fun getTotalAmount(): Int {
        // For example, before stats load or after clear(), this returns 0.
        return _donationStats.value?.totalAmount ?: 0
    }

    /**
     * Get total donation count
     */
    fun getTotalDonations(): Int {
        return _donationStats.value?.totalDonations ?: 0
    }

    /**
     * Check if user is a donor
     */
    fun isDonor(): Boolean {
        return _donationStats.value?.isDonor ?: false
    }

    /**
     * Clear error message
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * Clear all state
     */
    fun clear() {
        println("🧹 DonationManager: Clearing state...")
        // A load that is still running can fill these flows again after they are cleared.
        _donationHistory.value = emptyList()
        _donationStats.value = null
        _isLoading.value = false
        _error.value = null
    }
}
