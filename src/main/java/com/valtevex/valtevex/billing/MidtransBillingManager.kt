/*
 * Runs a browser-based Midtrans payment through a backend PaymentService and exposes its progress
 * as read-only StateFlows. launchPurchaseFlow asks the service for a transaction. openPaymentUrl
 * then opens the returned redirect URL in a browser and stores the order id in the midtrans_prefs
 * shared preferences. Later, checkPaymentStatus asks the service to confirm an order and publishes
 * a BillingResult.Success when it succeeds. All service calls run in one main-thread coroutine
 * scope, so flow updates and the onResult callback happen on the main thread; connectionState
 * starts Connected and this class never changes it, and it only reads the product list.
 */
package com.valtevex.valtevex.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valtevex.valtevex.shared.model.BillingConnectionState
import com.valtevex.valtevex.shared.model.BillingResult
import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.shared.service.PaymentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Android implementation of MidtransBillingManager
 *
 * Features:
 * - Flow-based reactive state management
 * - Direct communication with backend payment service
 * - Opens payment URL in browser
 * - Manual payment confirmation
 *
 * NOTE: Products are static - dynamic product loading is not supported
 */
class MidtransBillingManager(
    val context: Context,
    private val paymentService: PaymentService
) {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so a later purchase or
     * status check can still launch; Dispatchers.Main runs every launched block on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    

    
    // StateFlow for reactive state
    private val _connectionState = MutableStateFlow<BillingConnectionState>(BillingConnectionState.Connected)
    val connectionState = _connectionState.asStateFlow()

    private val _isProcessingPurchase = MutableStateFlow(false)
    val isProcessingPurchase = _isProcessingPurchase.asStateFlow()

    /**
     * Null means no outcome yet; launchPurchaseFlow resets it to null before each attempt, after
     * which it receives a Failed from any failing step or a Success from checkPaymentStatus.
     */
    private val _purchaseResult = MutableStateFlow<BillingResult?>(null)
    val purchaseResult = _purchaseResult.asStateFlow()

    /**
     * Internal rather than private so other code in the module can set the list; it starts empty,
     * so queryProducts returns an empty list until something writes it.
     */
    internal val _products = MutableStateFlow<List<DonationProduct>>(emptyList())
    val products = _products.asStateFlow()
    
    // Customer info for purchase
    var customerName: String = ""
    var customerEmail: String = ""
    var groupId: String = ""
    
    /**
     * Query available products (no-op for Midtrans - products are static)
     */
    fun queryProducts(): Result<List<DonationProduct>> {
        println("💳 MidtransBillingManager: Querying products (static)...")

        // Returns a snapshot of the current list, and the result is a success even when the list
        // is empty.
        return try {
            val result = _products.value
            println("✅ MidtransBillingManager: Returning ${result.size} products")
            Result.success(result)
        } catch (e: Exception) {
            println("❌ MidtransBillingManager: Error querying products - ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Launch purchase flow
     */
    fun launchPurchaseFlow(
        productId: String,
        customerName: String = "",
        customerEmail: String = "",
        groupId: String = "",
        activity: Any? = null
    ) {
        println("💳 MidtransBillingManager: launchPurchaseFlow called for $productId")

        // activity is typed Any?, so a null or non-Activity value posts a Failed result and
        // returns before the processing flag is raised or any coroutine starts.
        val androidActivity = activity as? Activity ?: run {
            println("❌ MidtransBillingManager: Invalid activity")
            _purchaseResult.value = BillingResult.Failed("Activity tidak valid untuk pembelian")
            return
        }

        _isProcessingPurchase.value = true
        // StateFlow drops a value equal to its current one, so clearing it first lets a repeat of
        // the previous result reach collectors as a new emission.
        _purchaseResult.value = null

        scope.launch {
            try {
                println("🌐 MidtransBillingManager: Creating transaction via PaymentService...")
                
                // Uses the method parameters, not the same-named properties of the class, and
                // passes productId as the plan type.
                val result = paymentService.createTransaction(
                    planType = productId,
                    groupId = groupId,
                    customerName = customerName,
                    customerEmail = customerEmail
                )
                
                // On success the processing flag is left true here; only the failure and exception
                // branches below reset it.
                result.onSuccess { response ->
                    println("✅ MidtransBillingManager: Transaction created successfully")
                    println("🔗 MidtransBillingManager: Redirect URL = ${response.redirectUrl}")
                    
                    openPaymentUrl(androidActivity, response.redirectUrl, response.orderId)
                }.onFailure { error ->
                    println("❌ MidtransBillingManager: Failed to create transaction - ${error.message}")
                    _purchaseResult.value = BillingResult.Failed(error.message ?: "Gagal membuat transaksi")
                    _isProcessingPurchase.value = false
                }
            } catch (e: Exception) {
                println("❌ MidtransBillingManager: Exception in launchPurchaseFlow - ${e.message}")
                e.printStackTrace()
                _purchaseResult.value = BillingResult.Failed(e.message ?: "Terjadi kesalahan")
                _isProcessingPurchase.value = false
            }
        }
    }
    
    private fun openPaymentUrl(activity: Activity, redirectUrl: String, orderId: String) {
        println("🌐 MidtransBillingManager: Opening payment URL in browser...")

        try {
            // setPackage(null) keeps the intent implicit so queryIntentActivities lists every app
            // able to view the URL.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(null)
            }

            // Prefer a Chrome browser if one can handle the URL
            val chromePackage = activity.packageManager
                .queryIntentActivities(intent, 0)
                .firstOrNull { it.activityInfo.packageName.contains("chrome") }
                ?.activityInfo?.packageName

            // Picks the first resolved handler whose package name contains "chrome" anywhere, in
            // the order the package manager returns them; with no match the implicit intent lets
            // the system choose the handler.
            if (chromePackage != null) {
                intent.setPackage(chromePackage)
                println("🌐 MidtransBillingManager: Using Chrome browser")
            } else {
                println("🌐 MidtransBillingManager: Using default browser")
            }

            // Throws ActivityNotFoundException when no app can handle the URL, which the catch
            // below turns into a Failed result; the order id is saved only after this call
            // returns.
            activity.startActivity(intent)

            // Save orderId as pending
            savePendingOrderId(orderId)

            println("✅ MidtransBillingManager: Payment URL opened, orderId = $orderId")

        } catch (e: Exception) {
            println("❌ MidtransBillingManager: Failed to open browser - ${e.message}")
            _purchaseResult.value = BillingResult.Failed("Tidak dapat membuka browser: ${e.message}")
        }
    }
    
    /**
     * Save pending orderId
     */
    fun savePendingOrderId(orderId: String) {
        val prefs = context.getSharedPreferences("midtrans_prefs", Context.MODE_PRIVATE)
        // apply() writes asynchronously, and each save overwrites the single pending_order_id key,
        // so only the latest order is kept.
        prefs.edit().putString("pending_order_id", orderId).apply()
        println("💾 MidtransBillingManager: Saved pending orderId = $orderId")
    }
    
    /**
     * Clear pending orderId
     */
    fun clearPendingOrderId() {
        val prefs = context.getSharedPreferences("midtrans_prefs", Context.MODE_PRIVATE)
        prefs.edit().remove("pending_order_id").apply()
        println("🗑️ MidtransBillingManager: Cleared pending orderId")
    }
    
    /**
     * Check payment status and confirm subscription
     */
    fun checkPaymentStatus(orderId: String, onResult: (Boolean, String?) -> Unit) {
        println("🔍 MidtransBillingManager: Checking payment status for $orderId")
        
        scope.launch {
            try {
                // Neither branch clears the pending order id or changes isProcessingPurchase; both
                // the state update and the callback run on the main thread.
                val result = paymentService.confirmPayment(orderId)
                
                // Builds the Success from the order id alone: for orderId "A1" it posts orderId
                // "midtrans_A1_confirmed" and purchaseToken "A1", and productId is
                // "valtevex-premium" whatever plan was bought.
                result.onSuccess {
                    println("✅ MidtransBillingManager: Payment confirmed for $orderId")
                    
                    // Trigger purchase success callback
                    _purchaseResult.value = BillingResult.Success(
                        orderId = "midtrans_${orderId}_confirmed",
                        purchaseToken = orderId,
                        productId = "valtevex-premium"
                    )
                    
                    onResult(true, null)
                }
                
                result.onFailure { error ->
                    println("❌ MidtransBillingManager: Payment not confirmed - ${error.message}")
                    onResult(false, error.message)
                }
            } catch (e: Exception) {
                println("❌ MidtransBillingManager: Error checking status - ${e.message}")
                // Exceptions from the service call reach the caller through the same callback as a
                // failed confirmation, with the exception message as detail, and purchaseResult is
                // left unchanged.
                onResult(false, e.message)
            }
        }
    }
}
