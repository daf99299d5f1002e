/*
 * MainActivity is the app's single Android entry point. It initialises the platform helpers,
 * starts the process-wide Koin container and connects SubscriptionManager to the payment service.
 * It then re-checks any Midtrans order id left in shared preferences, registers the FCM token once
 * the user is signed in, and turns notification extras and deep links into Compose state in the
 * companion object. Koin must be started before any `inject()` delegate is first read. Every
 * `inject()` here is lazy, so resolution happens at first use and not where the delegate is
 * declared.
 */
package com.valtevex.valtevex

import android.Manifest
import android.content.Context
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
import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.billing.injectMidtransBillingChecker
import com.valtevex.valtevex.di.billingModule
import com.valtevex.valtevex.di.resourceModule
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.auth.GoogleAuthHelper
import com.valtevex.valtevex.shared.di.accountModule
import com.valtevex.valtevex.shared.di.aiAssistantModule
import com.valtevex.valtevex.shared.di.assignmentModule
import com.valtevex.valtevex.shared.di.authModule
import com.valtevex.valtevex.shared.di.campaignModule
import com.valtevex.valtevex.shared.di.cloudinaryModule
import com.valtevex.valtevex.shared.di.feedbackModule
import com.valtevex.valtevex.shared.di.localImageModule
import com.valtevex.valtevex.shared.di.memorizationModule
import com.valtevex.valtevex.shared.di.milestoneModule
import com.valtevex.valtevex.shared.di.photoModule
import com.valtevex.valtevex.shared.di.platformAuthModule
import com.valtevex.valtevex.shared.di.quranModule
import com.valtevex.valtevex.shared.di.shareModule
import com.valtevex.valtevex.shared.di.studentTransferModule
import com.valtevex.valtevex.shared.di.supabaseModule
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.repository.FCMRepository
import com.valtevex.valtevex.shared.util.NetworkConnectivity
import com.valtevex.valtevex.shared.util.PlatformInfo
import com.valtevex.valtevex.shared.util.UrlOpener
import com.valtevex.valtevex.ui.di.viewModelModule
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.error.KoinApplicationAlreadyStartedException
import java.lang.ref.WeakReference

class MainActivity : ComponentActivity() {
    companion object {
        // Pending navigation target from notifications
        val pendingNavigationTarget = mutableStateOf<String?>(null)
        /**
         * The companion object lives once per process, so composables can observe these snapshot
         * states and the values survive activity recreation. This map is only replaced together
         * with pendingNavigationTarget, and any of its values can be null when the matching extra
         * was missing.
         */
        val pendingNotificationData = mutableStateOf<Map<String, String?>>(emptyMap())
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, which a property
     * initializer guarantees. A grant fetches the token straight away without checking sign-in,
     * while a denial only logs.
     */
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
        NetworkConnectivity.init(this)
        // Google sign-in shows its UI over the activity created last
        GoogleAuthHelper.currentActivity = WeakReference(this)
        
        // Initialize Koin for dependency injection
        // Guard against re-initialization
        try {
            // GlobalContext is shared across the process, so a second MainActivity instance in the
            // same process makes startKoin throw; the catch below turns that into a no-op. The
            // list of modules is joined with the result of platformAuthModule and with
            // billingModule using `+`, and every module gets applicationContext rather than the
            // activity.
            GlobalContext.startKoin {
                androidContext(applicationContext)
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
                        milestoneModule,
                        cloudinaryModule,
                        // Android presentation-layer modules (ViewModels, etc.)
                        viewModelModule
                    ) +
                        // Platform-specific module
                        platformAuthModule(applicationContext) +
                        // Midtrans billing module
                        billingModule
                )
            }
            println("✅ MainActivity: Koin initialized")
        } catch (e: KoinApplicationAlreadyStartedException) {
            println("⚠️ MainActivity: Koin already started, skipping initialization")
        }
        
        // Inject dependencies
        val subscriptionManagerLazy = inject<SubscriptionManager>()
        // The Lazy is kept as its own value so it can be handed to MainActivityPaymentLambda
        // below; the delegated local resolves through that same Lazy the first time it is used, at
        // injectMidtransBillingChecker.
        val subscriptionManager by subscriptionManagerLazy
        val paymentService: com.valtevex.valtevex.shared.service.PaymentService by inject()

        // Connect Midtrans billing checker to SubscriptionManager
        subscriptionManager.injectMidtransBillingChecker(paymentService)
        
        // Check subscription status on app start
        lifecycleScope.launch {
            // lifecycleScope dispatches on Main.immediate, so when called from the main thread,
            // initialize starts running at once and continues after its first suspension. The job
            // is cancelled if the activity is destroyed.
            subscriptionManager.initialize()
        }

        // Check a pending Midtrans order left from an earlier payment
        val midtransBillingManagerLazy = inject<MidtransBillingManager>()
        lifecycleScope.launch {
            // The file "midtrans_prefs" and the key "pending_order_id" are read directly, and
            // checkPendingPaymentOnResume reads the same ones. Because onResume follows onCreate
            // on a fresh start, one stored order is checked from both places.
            val pendingOrderId = midtransBillingManagerLazy.value.context
                .getSharedPreferences("midtrans_prefs", Context.MODE_PRIVATE)
                .getString("pending_order_id", null)
            if (pendingOrderId != null) {
                println("🔔 MainActivity: Found pending order $pendingOrderId, checking status...")
                midtransBillingManagerLazy.value.checkPaymentStatus(
                    pendingOrderId,
                    MainActivityPaymentLambda(pendingOrderId, subscriptionManagerLazy, midtransBillingManagerLazy, 0)
                )
            }
        }
        
        // Check subscription status on app start
        println("🔄 MainActivity: Checking subscription status on app start...")
        // This call is not launched, so it runs synchronously after the coroutines above have been
        // started.
        subscriptionManager.refreshPlatformSubscription()
        
        // Create notification channel
        createNotificationChannel(this)
        
        // Request notification permission and get FCM token
        requestNotificationPermission()

        // Delayed FCM token fetch
        getFCMTokenDelayed()

        // A non-null bundle means the activity is being recreated, for example after rotation,
        // while getIntent still returns the launch intent. Skipping the handlers then stops that
        // same notification or deep link from being applied twice.
        if (savedInstanceState == null) {
            // Check if app was opened from a notification
            handleNotificationIntent(intent)

            // Handle deep links
            handleDeepLink(intent)
        }

        // setContent runs last, so the first composition already sees any navigation target set by
        // the handlers above.
        setContent {
            App()
        }
    }

    /**
     * setIntent is not called, so getIntent keeps returning the launch intent; the new intent is
     * only passed to the two handlers.
     */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        Log.d("FCM", "📱 onNewIntent called")
        handleNotificationIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * Each resume starts its own 3-second fetch and payment check, so quick pause and resume
     * cycles can queue several of them.
     */
    override fun onResume() {
        super.onResume()
        // Retry FCM token fetch on every resume
        getFCMTokenDelayed()
        // Check if there was a pending payment when user returns to app
        checkPendingPaymentOnResume()
    }

    /**
     * The repository is resolved only when the coroutine runs. The Task listener runs on the main
     * thread, and saveFCMToken returns a Result, of which only a failure is looked at and only
     * logged.
     */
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
                fcmRepository.saveFCMToken(token, PlatformInfo.platform).onFailure { error ->
                    println("❌ Failed to save FCM token${error.message}")
                }
            }
        }
    }

    // Delayed FCM token fetch
    private fun getFCMTokenDelayed() {
        val authManager: AuthManager by inject()
        lifecycleScope.launch {
            // isAuthenticated is sampled once after 3000 ms. If the user signs in later, the token
            // is not sent until the next resume or a call to the StateFlow overload. The wait is
            // cancelled if the activity is destroyed first.
            kotlinx.coroutines.delay(3000)
            if (authManager.isAuthenticated.value) {
                getFCMToken()
            }
        }
    }

    /**
     * The tokens come in the URI fragment, not in the query. For example,
     * "access_token=abc&refresh_token=def" gives {access_token=abc, refresh_token=def}.
     */
    private fun handleAppleAuthCallback(uri: android.net.Uri) {
        // Parse fragment parameters
        val fragment = uri.fragment
        Log.d("DeepLink", "📋 Fragment: $fragment")
        
        if (fragment != null) {
            // A piece without '=' maps to "". For "a=b=c" only "b" is kept. With duplicate keys,
            // associate keeps the last one. Values are used as they are, without URL decoding.
            val params = fragment.split("&").associate {
                val parts = it.split("=")
                parts[0] to (parts.getOrNull(1) ?: "")
            }
            
            val accessToken = params["access_token"]
            val refreshToken = params["refresh_token"]
            val expiresIn = params["expires_in"]
            
            Log.d("DeepLink", "📋 Access token present: ${accessToken != null}")
            Log.d("DeepLink", "📋 Refresh token present: ${refreshToken != null}")
            
            // Both tokens are required; a fragment with only an access token restores nothing.
            if (accessToken != null && refreshToken != null) {
                Log.d("DeepLink", "✅ Tokens found, restoring session...")
                // Set session from tokens
                lifecycleScope.launch {
                    val authManager: AuthManager by inject()
                    authManager.restoreSessionFromTokens(accessToken, refreshToken)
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

        // Matching is by prefix, so query strings and extra path segments still match, and any
        // other URI is ignored.
        when {
            // Apple Auth callback
            uriString.startsWith("com.valtevex.valtevex://auth/callback") -> {
                handleAppleAuthCallback(uri)
            }
            // Payment callback from Midtrans
            uriString.startsWith("com.valtevex.valtevex://payment/finish") -> {
                // getQueryParameter decodes the value and returns null when order_id is missing,
                // which handlePaymentCallback treats as a plain refresh.
                handlePaymentCallback(uri.getQueryParameter("order_id"))
            }
        }
    }

    private fun handleNotificationIntent(intent: android.content.Intent?) {
        intent?.let {
            // navigate_to alone decides whether anything is stored. The other extras are optional.
            val navigateTo = it.getStringExtra("navigate_to")
            val type = it.getStringExtra("notification_type")
            val groupId = it.getStringExtra("group_id")
            val groupName = it.getStringExtra("group_name")
            val requestId = it.getStringExtra("request_id")
            // The extra "data_student_id" is stored under the key "student_id". For example,
            // navigate_to="memorization" with data_student_id="42" gives the target "memorization"
            // and the data {student_id=42, …}, with the other values null.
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

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. When it is already granted,
        // no token is fetched here; getFCMTokenDelayed takes care of that.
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


    /**
     * The stored order id is cleared and then replaced by the callback's id, so a later resume
     * re-checks this order if it is not yet confirmed as paid. The 1000 ms delay comes before the
     * status query.
     */
    fun handlePaymentCallback(orderId: String?) {
        val subscriptionManager: SubscriptionManager by inject()
        val midtransManager: MidtransBillingManager by inject()
        lifecycleScope.launch {
            try {
                Log.d("DeepLink", "🔄 Refreshing subscription after payment...")
                midtransManager.clearPendingOrderId()

                if (orderId != null) {
                    midtransManager.savePendingOrderId(orderId)
                    delay(1000)
                    // Only a paid result clears the stored id and refreshes the subscription. An
                    // unpaid result leaves the id for checkPendingPaymentOnResume to retry.
                    midtransManager.checkPaymentStatus(orderId) { isPaid, _ ->
                        if (isPaid) {
                            Log.d("Payment", "Payment confirmed for order: $orderId")
                            midtransManager.clearPendingOrderId()
                            subscriptionManager.refreshPlatformSubscription()
                        }
                    }
                } else {
                    // No order_id in callback - just refresh subscription
                    Log.d("DeepLink", "⚠️ No order_id in callback, refreshing anyway...")
                    subscriptionManager.refreshPlatformSubscription()
                }

                // Navigate to subscription screen
                pendingNavigationTarget.value = "subscription"

            } catch (e: Exception) {
                Log.e("DeepLink", "❌ Error handling payment callback: ${e.message}")
            }
        }
    }

    /**
     * This repeats the onCreate lookup on every resume, after a 500 ms pause. A paid result clears
     * the key, so later resumes find nothing to check.
     */
    fun checkPendingPaymentOnResume() {
        val subscriptionManager: SubscriptionManager by inject()
        val midtransManager: MidtransBillingManager by inject()
        lifecycleScope.launch {
            val pendingOrderId = midtransManager.context
                .getSharedPreferences("midtrans_prefs", Context.MODE_PRIVATE)
                .getString("pending_order_id", null)

            if (pendingOrderId != null) {
                Log.d("Payment", "🔔 App resumed with pending order: $pendingOrderId")
                delay(500)
                midtransManager.checkPaymentStatus(pendingOrderId) { isPaid, _ ->
                    if (isPaid) {
                        Log.d("Payment", "Payment confirmed for order: $pendingOrderId")
                        midtransManager.clearPendingOrderId()
                        subscriptionManager.refreshPlatformSubscription()
                    }
                }
            }
        }
    }

    // Waits until both flags are true before requesting the FCM token
    fun getFCMTokenDelayed(isReady: StateFlow<Boolean>, isLoggedIn: StateFlow<Boolean>) {
        val fcmRepository: FCMRepository by inject()
        lifecycleScope.launch {
            // The flags are awaited in order: readiness first, then sign-in. Because StateFlow
            // replays its current value, a flag that is already true passes at once. The wait has
            // no timeout and ends only when lifecycleScope is cancelled.
            isReady.filter { it }.first()
            isLoggedIn.filter { it }.first()
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    lifecycleScope.launch {
                        // The Result from saveFCMToken is not inspected here, unlike in
                        // getFCMToken.
                        fcmRepository.saveFCMToken(task.result, PlatformInfo.platform)
                    }
                } else {
                    Log.e("FCM_TOKEN", "Failed to fetch token: ${task.exception}")
                }
            }
        }
    }
}
