package com.valtevex.valtevex

import android.util.Log
import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager

/**
 * Lambda for handling payment confirmation callbacks
 *
 * @param orderId The order ID being checked
 * @param subscriptionManagerLazy Lazy holder for SubscriptionManager
 * @param billingManagerLazy Lazy holder for MidtransBillingManager
 * @param type The calling site: 0 for onCreate, 1 for resume, any other value for the deep link callback
 */
class MainActivityPaymentLambda(
    private val orderId: String,
    private val subscriptionManagerLazy: Lazy<SubscriptionManager>,
    private val billingManagerLazy: Lazy<MidtransBillingManager>,
    private val type: Int
) : Function2<Boolean, String?, Unit> {
    /**
     * The message is read only when the payment is not confirmed. A null message prints as "null".
     */
    override fun invoke(isConfirmed: Boolean, message: String?) {
        when (type) {
            0 -> {
                if (isConfirmed) {
                    println("✅ MainActivity: Payment confirmed for $orderId")
                    // Reading value resolves the SubscriptionManager on first use only. Later
                    // reads return the same instance.
                    subscriptionManagerLazy.value.refreshPlatformSubscription()
                } else {
                    println("❌ MainActivity: Payment not confirmed - $message")
                }
                // Always clear the pending order (whether success or failure)
                billingManagerLazy.value.clearPendingOrderId()
            }
            1 -> {
                if (isConfirmed) {
                    Log.d("Payment", "✅ Payment confirmed on resume for $orderId")
                    subscriptionManagerLazy.value.refreshPlatformSubscription()
                } else {
                    Log.d("Payment", "\u26a0\ufe0f Payment not confirmed on resume: $message")
                }
                // The pending order is cleared whatever the outcome, as in the onCreate branch.
                billingManagerLazy.value.clearPendingOrderId()
            }
            else -> {
                if (isConfirmed) {
                    Log.d("DeepLink", "✅ Payment confirmed for $orderId")
                    subscriptionManagerLazy.value.refreshPlatformSubscription()
                } else {
                    Log.e("DeepLink", "❌ Payment check failed: $message")
                    // Unlike the other call sites, the deep link path refreshes the subscription
                    // even when the check fails.
                    subscriptionManagerLazy.value.refreshPlatformSubscription()
                }
                billingManagerLazy.value.clearPendingOrderId()
            }
        }
    }
}
