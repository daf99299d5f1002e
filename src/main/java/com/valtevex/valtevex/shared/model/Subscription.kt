/*
 * Holds a subscription record as serialized, keeping tier, billing cycle, payment method and
 * status as raw strings that are converted by fromString lookups each time they are read.
 * Timestamps use a contextual serializer, so the Json instance must register one for Instant.
 * Activity is checked against TimeProvider's clock, and plan tier drives the free and premium
 * checks.
 */
package com.valtevex.valtevex.shared.model

import com.valtevex.valtevex.shared.util.TimeProvider
import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Subscription(
    @SerialName("subscription_id") val subscriptionId: String,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("plan_type") val planType: String? = null,
    @SerialName("tier") val tierString: String? = null,
    @SerialName("current_period_start") @Contextual val currentPeriodStart: Instant,
    @SerialName("current_period_end") @Contextual val currentPeriodEnd: Instant,
    @SerialName("billing_cycle") val billingCycleString: String? = null,
    @SerialName("next_billing_date") @Contextual val nextBillingDate: Instant? = null,
    @SerialName("payment_method") val paymentMethodString: String? = null,
    @SerialName("amount_idr") val amountIdr: Long? = null,
    @SerialName("cancelled_at") @Contextual val cancelledAt: Instant? = null,
    @SerialName("cancel_reason") val cancelReason: String? = null,
    @SerialName("cancel_at_period_end") val cancelAtPeriodEnd: Boolean = false,
    @SerialName("created_at") @Contextual val createdAt: Instant,
    @SerialName("updated_at") @Contextual val updatedAt: Instant,
    @SerialName("created_by") val createdBy: String? = null,
    @SerialName("status") val statusString: String? = null
) {
    val billingCycle: BillingCycle? get() = BillingCycle.fromString(billingCycleString)
    val paymentMethod: PaymentMethod? get() = PaymentMethod.fromString(paymentMethodString)
    // plan_type takes precedence over the legacy tier field
    val tier: SubscriptionTier get() = SubscriptionTier.fromString(planType ?: tierString)
    /**
     * Active means now is strictly before currentPeriodEnd and the status is null or exactly
     * "active". For example, with end 1000 ms, now 999 and status null it gives true, while now
     * 1000 or status "cancelled" gives false. cancelAtPeriodEnd and cancelledAt are not checked.
     */
    fun isActive(): Boolean {
        val end = currentPeriodEnd.toEpochMilliseconds()
        val now = TimeProvider.currentTimeMillis()
        return now < end && (statusString == null || statusString == "active")
    }
    /**
     * Any subscription that is not active counts as expired, including one whose status is not
     * "active" before its period ends.
     */
    fun isExpired(): Boolean = !isActive()
    fun isFree(): Boolean = tier == SubscriptionTier.FREE
    fun isPremium(): Boolean = tier == SubscriptionTier.PREMIUM
}

/**
 * Returns true when this tier satisfies the [required] tier,
 * comparing by enum declaration order.
 */
fun SubscriptionTier.isSufficientFor(required: SubscriptionTier): Boolean = this.ordinal >= required.ordinal
