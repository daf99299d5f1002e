package com.valtevex.valtevex

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class MainActivity : FragmentActivity() {

    fun handlePaymentCallback(orderId: String?) {
        val subscriptionManager: SubscriptionManager by inject()
        val midtransManager: MidtransManager by inject()
        lifecycleScope.launch {
            try {
                Log.d("DeepLink", "🔄 Refreshing subscription after payment...")
                // Clearing first means a callback without an order id leaves nothing pending, so
                // the resume check will not retry an older order.
                midtransManager.clearPendingOrderId()

                if (orderId != null) {
                    // Stored before checking, so an order that is not yet paid stays pending and
                    // checkPendingPaymentOnResume retries it.
                    midtransManager.savePendingOrderId(orderId)
                    delay(1000)
                    // Only a paid result clears the pending id; an unpaid result leaves it in
                    // place.
                    midtransManager.checkPaymentStatus(orderId) { isPaid ->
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

    fun checkPendingPaymentOnResume() {
        val subscriptionManager: SubscriptionManager by inject()
        val midtransManager: MidtransManager by inject()
        lifecycleScope.launch {
            // This file and key must match where savePendingOrderId stores the id, or resumed
            // checks never find it.
            val pendingOrderId = midtransManager.context
                .getSharedPreferences("midtrans_prefs", Context.MODE_PRIVATE)
                .getString("pending_order_id", null)

            if (pendingOrderId != null) {
                Log.d("Payment", "🔔 App resumed with pending order: $pendingOrderId")
                delay(500)
                midtransManager.checkPaymentStatus(pendingOrderId) { isPaid ->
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
        val notificationManager: NotificationManager by inject()
        lifecycleScope.launch {
            // Each wait returns at once if the flag is already true; if a flag never turns true,
            // the coroutine stays suspended until lifecycleScope is cancelled.
            isReady.filter { it }.first()
            isLoggedIn.filter { it }.first()
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The completion listener runs outside any coroutine, so the sync is launched
                    // back into lifecycleScope.
                    lifecycleScope.launch {
                        notificationManager.getAndSyncToken()
                    }
                } else {
                    Log.e("FCM_TOKEN", "Failed to fetch token: ${task.exception}")
                }
            }
        }
    }

    companion object {
        /**
         * Kept in the companion object so it outlives any one activity instance; null means no
         * pending navigation.
         */
        val pendingNavigationTarget = MutableStateFlow<String?>(null)
    }
}
