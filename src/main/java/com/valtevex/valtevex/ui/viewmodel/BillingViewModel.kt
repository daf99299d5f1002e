/*
 * Holds billing and donation state for the UI as read-only StateFlows, which platform-specific
 * code fills through the update and set methods. Purchase results and backend verification both
 * feed one shared error flow, which clearError or setError resets. verifyAndSavePurchase runs in
 * viewModelScope and raises the loading flag around the repository call. When verification
 * succeeds, it sets a success message, clears the purchase state and re-initializes the repository
 * for that user.
 */
package com.valtevex.valtevex.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.BillingConnectionState
import com.valtevex.valtevex.shared.model.BillingResult
import com.valtevex.valtevex.shared.model.DonationOption
import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.shared.model.DonationProductId
import com.valtevex.valtevex.shared.repository.DonationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for billing/donation operations.
 *
 * Common code for shared module - platform-specific code
 * may extend this.
 */
open class BillingViewModel(
    private val donationRepository: DonationRepository
) : ViewModel() {

    /**
     * Starts as Disconnected and changes only through updateConnectionState.
     */
    private val _connectionState = MutableStateFlow<BillingConnectionState>(BillingConnectionState.Disconnected)
    val connectionState: StateFlow<BillingConnectionState> = _connectionState.asStateFlow()

    /**
     * Stays empty until updateProducts is called, because the base loadProducts only logs.
     */
    val _products = MutableStateFlow<List<DonationProduct>>(emptyList())
    val products: StateFlow<List<DonationProduct>> = _products.asStateFlow()

    val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Null means there is no purchase result to show; clearPurchaseState and a successful
     * verification both reset it to null.
     */
    private val _purchaseState = MutableStateFlow<BillingResult?>(null)
    val purchaseState: StateFlow<BillingResult?> = _purchaseState.asStateFlow()

    /**
     * Clears the single backing flow, so both errorMessage and error observers see null.
     */
    fun clearError() {
        _errorMessage.value = null
    }

    fun clearPurchaseState() {
        _purchaseState.value = null
    }

    fun clearSuccess() {
        _successMessage.value = null
    }

    /**
     * The base implementation only logs, and products reach the products flow only through
     * updateProducts.
     */
    open fun loadProducts() {
        // Platform-specific product loading
        println("💳 BillingViewModel: loadProducts() called (common code - no-op)")
    }

    fun setError(message: String?) {
        _errorMessage.value = message
    }

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    /**
     * Update connection state (called from platform-specific code)
     */
    fun updateConnectionState(state: BillingConnectionState) {
        _connectionState.value = state
    }

    /**
     * Update products list (called from platform-specific code)
     */
    fun updateProducts(products: List<DonationProduct>) {
        _products.value = products
        println("💳 BillingViewModel: Updated products - ${products.size} items")
    }

    /**
     * Update purchase state (called from platform-specific code)
     */
    fun updatePurchaseState(state: BillingResult?) {
        // The state is stored before the branch, so observers get every result, including ones
        // that only log.
        _purchaseState.value = state
        // Only Failed and ServiceUnavailable also copy their message into the error flow; a null
        // state just clears the purchase state.
        when (state) {
            is BillingResult.Success -> {
                println("✅ BillingViewModel: Purchase successful - ${state.productId}")
            }
            is BillingResult.Failed -> {
                println("❌ BillingViewModel: Purchase failed - ${state.message}")
                _errorMessage.value = state.message
            }
            is BillingResult.Cancelled -> {
                println("🚫 BillingViewModel: Purchase cancelled")
            }
            is BillingResult.Pending -> {
                println("⏳ BillingViewModel: Purchase pending")
            }
            is BillingResult.ServiceUnavailable -> {
                println("❌ BillingViewModel: Service unavailable - ${state.message}")
                _errorMessage.value = state.message
            }
            null -> {}
        }
    }

    /**
     * Verify and save purchase with backend
     */
    fun verifyAndSavePurchase(
        purchaseToken: String,
        orderId: String,
        productId: String,
        userId: String,
        message: String?,
        isAnonymous: Boolean
    ) {
        println("💳 BillingViewModel: Verifying purchase with backend...")
        // Set before the coroutine starts so the UI sees loading at once; the finally block resets
        // it on success, failure and exception.
        _isLoading.value = true

        viewModelScope.launch {
            try {
                // A failure returned inside the Result goes to onFailure with its own message
                // prefix, while a thrown exception goes to the catch block with a different one.
                val result = donationRepository.verifyAndSavePurchase(
                    purchaseToken = purchaseToken,
                    orderId = orderId,
                    productId = productId,
                    userId = userId,
                    message = message,
                    isAnonymous = isAnonymous
                )

                result.onSuccess { transaction ->
                    println("✅ BillingViewModel: Purchase verified and saved - ${transaction.donationId}")
                    // A fixed user-facing success message, cleared later by clearSuccess.
                    _successMessage.value = "Terima kasih atas dukungan Anda! 💖"
                    _purchaseState.value = null // Clear purchase state

                    // Runs after the success message is set, so if it throws, the catch block also
                    // sets an error message while the success message remains.
                    donationRepository.initialize(userId)
                }.onFailure { error ->
                    println("❌ BillingViewModel: Failed to verify purchase - ${error.message}")
                    _errorMessage.value = "Gagal memverifikasi pembayaran: ${error.message}"
                }
            } catch (e: Exception) {
                println("❌ BillingViewModel: Exception during verification - ${e.message}")
                _errorMessage.value = "Terjadi kesalahan: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Get the Google Play product ID for a donation option
     * DEPRECATED: Use products from Play Console instead
     */
    @Deprecated("Use products from Play Console instead")
    fun getDonationProductId(option: DonationOption): DonationProductId? {
        // This function is deprecated
        return null
    }

    /**
     * The backing flow for errors, written by setError, updatePurchaseState and
     * verifyAndSavePurchase.
     */
    val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Another read-only view of the same flow as errorMessage, so both always hold the same value.
     */
    val error: StateFlow<String?> = _errorMessage.asStateFlow()

    // Success states
    private val _successMessage = MutableStateFlow<String?>(null)
    /**
     * Set only after successful verification and cleared by clearSuccess.
     */
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()
}
