/*
 * Fetches Midtrans products as soon as it is created and publishes the list, an error message and
 * a loading flag through the base class setters.
 */
package com.valtevex.valtevex.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.shared.model.BillingConnectionState
import com.valtevex.valtevex.shared.repository.DonationRepository
import kotlinx.coroutines.launch

/**
 * Android implementation of BillingViewModel
 * Uses Midtrans for payment processing
 */
class AndroidBillingViewModel(
    donationRepository: DonationRepository,
    private val midtransManager: MidtransBillingManager
) : BillingViewModel(donationRepository) {

    init {
        // Launching in viewModelScope cancels this startup load if the view model is cleared
        // first.
        viewModelScope.launch {
            // Mark billing as connected, then load products
            updateConnectionState(BillingConnectionState.Connected)
            println("✅ AndroidBillingViewModel: Midtrans ready, loading products...")
            loadProductsInternal()
        }
    }

    private suspend fun loadProductsInternal() {
        try {
            setLoading(true)
            val result = midtransManager.queryProducts()
            // On success the product list is replaced and any earlier error is cleared. On failure
            // the list is emptied and the exception message is stored, with fixed text used when
            // the message is null.
            if (result.isSuccess) {
                val products = result.getOrThrow()
                println("✅ AndroidBillingViewModel: Loaded ${products.size} products from Midtrans")
                updateProducts(products)
                setError(null)
            } else {
                result.exceptionOrNull()?.let {
                    println("❌ AndroidBillingViewModel: Failed - ${it.message}")
                    updateProducts(emptyList())
                    setError(it.message ?: "Gagal memuat produk")
                }
            }
        } catch (e: Exception) {
            println("❌ AndroidBillingViewModel: Exception - ${e.message}")
            updateProducts(emptyList())
            setError(e.message ?: "Terjadi kesalahan")
        } finally {
            // This runs after success, failure and a thrown exception alike, so the loading flag
            // is reset on every exit path.
            setLoading(false)
        }
    }

    override fun loadProducts() {
        println("💳 AndroidBillingViewModel: loadProducts() called for Midtrans")
        // Each call starts a new coroutine and does not cancel an earlier one.
        viewModelScope.launch {
            loadProductsInternal()
        }
    }
}
