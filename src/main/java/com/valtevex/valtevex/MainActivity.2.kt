package com.valtevex.valtevex

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import com.valtevex.valtevex.billing.injectMidtransBillingChecker
import com.valtevex.valtevex.di.billingModule
import com.valtevex.valtevex.di.resourceModule
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.di.accountModule
import com.valtevex.valtevex.shared.di.aiAssistantModule
import com.valtevex.valtevex.shared.di.assignmentModule
import com.valtevex.valtevex.shared.di.authModule
import com.valtevex.valtevex.shared.di.campaignModule
import com.valtevex.valtevex.shared.di.feedbackModule
import com.valtevex.valtevex.shared.di.localImageModule
import com.valtevex.valtevex.shared.di.memorizationModule
import com.valtevex.valtevex.shared.di.photoModule
import com.valtevex.valtevex.shared.di.platformAuthModule
import com.valtevex.valtevex.shared.di.quranModule
import com.valtevex.valtevex.shared.di.shareModule
import com.valtevex.valtevex.shared.di.studentTransferModule
import com.valtevex.valtevex.shared.di.supabaseModule
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.repository.FCMRepository
import com.valtevex.valtevex.shared.util.PlatformInfo
import com.valtevex.valtevex.shared.util.UrlOpener
import com.valtevex.valtevex.ui.di.viewModelModule
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.error.KoinApplicationAlreadyStartedException

class MainActivity : ComponentActivity() {
    companion object {
        // Pending navigation target from notifications
        val pendingNavigationTarget = mutableStateOf<String?>(null)
        val pendingNotificationData = mutableStateOf<Map<String, String?>>(emptyMap())
    }

    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            Log.d("FCM", "✅ Notification permission granted")
            getFCMToken()
        } else {
            Log.d("FCM", "❌ Notification permission denied")
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Initialize platform info for cross-platform code
        PlatformInfo.init(this)
        
        // Initialize URL opener for social login
        UrlOpener.init(this)
        
        // Initialize Koin for dependency injection
        // Guard against re-initialization
        try {
            GlobalContext.startKoin {
                androidContext(this@MainActivity)
                modules(
                    listOf(
                        // Shared modules
                        resourceModule,
                        authModule,
                        supabaseModule,
                        quranModule,
                        memorizationModule,
                        assignmentModule,
                        studentTransferModule,
                        feedbackModule,
                        shareModule,
                        campaignModule,
                        photoModule,
                        localImageModule,
                        aiAssistantModule,
                        accountModule,
                        // Android presentation-layer modules (ViewModels, etc.)
                        viewModelModule
                    ) +
                        // Platform-specific module
                        platformAuthModule(this@MainActivity) +
                        // Midtrans billing module
                        billingModule
                )
            }
            println("✅ MainActivity: Koin initialized")
        } catch (e: KoinApplicationAlreadyStartedException) {
            println("⚠️ MainActivity: Koin already started, skipping initialization")
        }
        
        // Inject dependencies
        val subscriptionManager: SubscriptionManager by inject()
        val paymentService: com.valtevex.valtevex.shared.service.PaymentService by inject()

        // Connect Midtrans billing checker to SubscriptionManager
        subscriptionManager.injectMidtransBillingChecker(paymentService)
        
        // Check subscription status on app start
        lifecycleScope.launch {
            subscriptionManager.checkAndRefreshSubscriptionStatus()
        }
        
        // Check subscription status on app start
        println("🔄 MainActivity: Checking subscription status on app start...")
        subscriptionManager.refreshPlatformSubscription()
        
        // Create notification channel
        createNotificationChannel(this)
        
        // Request notification permission and get FCM token
        requestNotificationPermission()

        // Delayed FCM token fetch
        getFCMTokenDelayed()

        // Check if app was opened from a notification
        handleNotificationIntent(intent)

        // Handle deep links
        handleDeepLink(intent)

        setContent {
            App()
        }
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        Log.d("FCM", "📱 onNewIntent called")
        handleNotificationIntent(intent)
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // Retry FCM token fetch on every resume
        getFCMTokenDelayed()
        // Check if there was a pending payment when user returns to app
        checkPendingPaymentOnResume()
    }

    /**
     * Check if user has a pending payment that needs verification when they return to the app
     */
    private fun checkPendingPaymentOnResume() {
        val subscriptionManager: SubscriptionManager by inject()
        val midtransBillingManager: com.valtevex.valtevex.billing.MidtransBillingManager by inject()
        
        lifecycleScope.launch {
            try {
                val paymentState = subscriptionManager.paymentState.value
                
                // Only verify if there's a pending payment order
                if (paymentState.pendingOrderId != null || paymentState.error?.contains("pending", ignoreCase = true) == true) {
                    println("🔍 Found pending payment, verifying status...")
                    
                    // Verify order status
                    val orderIdToVerify = paymentState.pendingOrderId ?: paymentState.lastOrderId
                    if (orderIdToVerify != null) {
                        val statusResult = midtransBillingManager.checkOrderStatus(orderIdToVerify)
                        
                        statusResult.onSuccess { status ->
                            println("✅ Order status: ${status.transactionStatus}")
                            
                            val isPaid = status.transactionStatus == "settlement" ||
                                        status.transactionStatus == "capture" ||
                                        status.transactionStatus == "success" ||
                                        status.transactionStatus == "paid"
                            
                            if (isPaid) {
                                // Recovery: payment succeeded but update may have failed
                                subscriptionManager.activateSubscription(
                                    paymentMethod = status.paymentType,
                                    midtransOrderId = orderIdToVerify
                                )
                            } else {
                                // Update state with current payment status
                                subscriptionManager.setPaymentProcessing(
                                    status = "pending",
                                    orderId = orderIdToVerify
                                )
                            }
                        }.onFailure { error ->
                            println("❌ Failed to verify payment: ${error.message}")
                            // Fail safe - set to processing state
                            subscriptionManager.setPaymentProcessing(
                                status = "pending",
                                orderId = orderIdToVerify
                            )
                        }
                    }
                } else {
                    println("ℹ️ No pending payment found, skipping verification")
                }
            } catch (e: Exception) {
                println("❌ Error checking pending payment: ${e.message}")
            }
        }
    }

    private fun getFCMToken() {
        val fcmRepository: FCMRepository by inject()

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM", "❌ Fetching FCM token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Log.d("FCM", "✅ FCM Token: $token")

            // Save token to Supabase
            lifecycleScope.launch {
                fcmRepository.updateFCMToken(token).onFailure { error ->
                    println("❌ Failed to save FCM token${error.message}")
                }
            }
        }
    }

    // Delayed FCM token fetch
    private fun getFCMTokenDelayed() {
        val authManager: AuthManager by inject()
        lifecycleScope.launch {
            kotlinx.coroutines.delay(3000)
            if (authManager.checkAuth()) {
                getFCMToken()
            }
        }
    }

    private fun handleAppleAuthCallback(uri: android.net.Uri) {
        // Parse fragment parameters
        val fragment = uri.fragment
        Log.d("DeepLink", "📋 Fragment: $fragment")
        
        if (fragment != null) {
            val params = fragment.split("&").associate {
                val parts = it.split("=")
                parts[0] to (parts.getOrNull(1) ?: "")
            }
            
            val accessToken = params["access_token"]
            val refreshToken = params["refresh_token"]
            val expiresIn = params["expires_in"]
            
            Log.d("DeepLink", "📋 Access token present: ${accessToken != null}")
            Log.d("DeepLink", "📋 Refresh token present: ${refreshToken != null}")
            
            if (accessToken != null && refreshToken != null) {
                Log.d("DeepLink", "✅ Tokens found, restoring session...")
                // Set session from tokens
                lifecycleScope.launch {
                    val authManager: AuthManager by inject()
                    authManager.setSessionFromTokens(accessToken, refreshToken)
                }
            } else {
                Log.d("DeepLink", "⚠️ No tokens in callback")
            }
        } else {
            Log.d("DeepLink", "⚠️ No fragment in URI")
            Log.d("DeepLink", "📋 Full URI: $uri")
        }
    }
    
    private fun handleDeepLink(intent: android.content.Intent?) {
        val uri = intent?.data ?: return
        val uriString = uri.toString()

        Log.d("DeepLink", "🔗 Deep link received: $uriString")

        when {
            // Apple Auth callback
            uriString.startsWith("com.valtevex.valtevex://auth/callback") -> {
                handleAppleAuthCallback(uri)
            }
            // Payment callback from Midtrans
            uriString.startsWith("com.valtevex.valtevex://payment/finish") -> {
                handlePaymentCallback(uri)
            }
        }
    }

    private fun handleNotificationIntent(intent: android.content.Intent?) {
        intent?.let {
            val navigateTo = it.getStringExtra("navigate_to")
            val type = it.getStringExtra("notification_type")
            val groupId = it.getStringExtra("group_id")
            val groupName = it.getStringExtra("group_name")
            val requestId = it.getStringExtra("request_id")
            val studentId = it.getStringExtra("data_student_id")

            Log.d("FCM", "📱 Intent extras: navigate_to=$navigateTo, type=$type, student_id=$studentId")

            if (navigateTo != null) {
                Log.d("FCM", "📱 Setting pending navigation to: $navigateTo")
                pendingNavigationTarget.value = navigateTo
                pendingNotificationData.value = mapOf(
                    "type" to type,
                    "group_id" to groupId,
                    "group_name" to groupName,
                    "request_id" to requestId,
                    "student_id" to studentId
                )
            }
        }
    }

    private fun handlePaymentCallback(uri: android.net.Uri) {
        // Parse query parameters from Midtrans callback
        val orderId = uri.getQueryParameter("order_id")
        val transactionStatus = uri.getQueryParameter("status") ?: "finish"

        Log.d("DeepLink", "📋 Payment callback - order_id: $orderId, status: $transactionStatus")

        val subscriptionManager: SubscriptionManager by inject()
        val midtransBillingManager: com.valtevex.valtevex.billing.MidtransBillingManager by inject()

        lifecycleScope.launch {
            try {
                // Verify order status with backend:
                // - Attempt 1: 30s timeout
                // - On unfavorable status: delay 500ms, then attempt 2 with 15s timeout
                // - On failure: set "pending" state (NOT "failed") so UI can still show "waiting"
                val statusResult = midtransBillingManager.checkOrderStatus(
                    orderId,
                    timeoutMillis = 30_000L
                )

                statusResult.onSuccess { status ->
                    println("✅ Order status: ${status.transactionStatus}")

                    // Check if payment was successful
                    val isSuccess = status.transactionStatus == "settlement" ||
                                   status.transactionStatus == "capture" ||
                                   status.transactionStatus == "success" ||
                                   status.transactionStatus == "paid"

                    if (isSuccess) {
                        // Payment successful - activate subscription and refresh platform state
                        subscriptionManager.activateSubscription(
                            paymentMethod = status.paymentType,
                            midtransOrderId = orderId
                        )
                        println("✅ Payment successful! Subscription activated")
                    } else if (status.transactionStatus == "pending") {
                        subscriptionManager.setPaymentProcessing(
                            status = "pending",
                            orderId = orderId
                        )
                        println("⏳ Payment still pending")
                    } else {
                        // Any other status ("expire", "cancel", "deny", etc.):
                        // attempt one faster retry before concluding the payment failed
                        println("⚠️ Unfavorable status ${status.transactionStatus}, attempting rapid retry...")
                        kotlinx.coroutines.delay(500)
                        val retryResult = midtransBillingManager.checkOrderStatus(
                            orderId,
                            timeoutMillis = 15_000L
                        )
                        retryResult.onSuccess { retryStatus ->
                            println("✅ Retry confirmed status: ${retryStatus.transactionStatus}")
                            when {
                                retryStatus.transactionStatus == "settlement" ||
                                retryStatus.transactionStatus == "capture" ||
                                retryStatus.transactionStatus == "success" ||
                                retryStatus.transactionStatus == "paid" -> {
                                    // Recovery: update may have failed but payment went through
                                    subscriptionManager.activateSubscription(
                                        paymentMethod = retryStatus.paymentType,
                                        midtransOrderId = orderId
                                    )
                                    println("✅ Payment successful on retry! Subscription activated")
                                }
                                retryStatus.transactionStatus == "pending" -> {
                                    subscriptionManager.setPaymentProcessing(
                                        status = "pending",
                                        orderId = orderId
                                    )
                                    println("⏳ Payment pending after retry")
                                }
                                else -> {
                                    // Confirmed final failure — safe to show error
                                    subscriptionManager.setPaymentFailureState(
                                        error = "Payment ${retryStatus.transactionStatus}",
                                        orderId = orderId
                                    )
                                }
                            }
                        }.onFailure {
                            // Retry network failed — fall back to original status
                            subscriptionManager.setPaymentFailureState(
                                error = "Payment ${status.transactionStatus}",
                                orderId = orderId
                            )
                        }
                    }
                }.onFailure { error ->
                    println("❌ Failed to verify payment after retries: ${error.message}")
                    // Set payment state to "pending" so the UI can show "awaiting confirmation"
                    subscriptionManager.setPaymentProcessing(
                        status = "pending",
                        orderId = orderId
                    )
                }
            } catch (e: Exception) {
                println("❌ Payment callback error: ${e.message}")
                // Set pending so UI shows progress
                subscriptionManager.setPaymentProcessing(
                    status = "pending",
                    orderId = orderId
                )
            }
        }
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    Log.d("FCM", "✅ Notification permission already granted")
                }
                else -> {
                    Log.d("FCM", "🔔 Requesting notification permission...")
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            Log.d("FCM", "✅ Android < 13, no permission needed")
        }
    }
}
