/*
 * Checks how Subscription decides active, expired and tier from its period end, its optional
 * status string and its plan type. It also checks how SubscriptionTier ranks the tiers. Every
 * subscription starts 30 days before now, so only the period end relative to now and the two
 * strings vary.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Duration.Companion.days
import kotlin.time.Instant
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionTest {

    // Clock.System.now() is left out on purpose: outside Robolectric it trips over android-all's
    // android.os.Build and breaks the Robolectric tests that run later in the same JVM.
    private val now = Instant.fromEpochMilliseconds(System.currentTimeMillis())

    /**
     * statusString defaults to null so the period end alone decides activity, and planType
     * defaults to "premium".
     */
    private fun subscription(end: Instant, status: String? = null, planType: String? = "premium") =
        Subscription(
            subscriptionId = "sub-1", planType = planType,
            currentPeriodStart = now - 30.days, currentPeriodEnd = end,
            createdAt = now - 30.days, updatedAt = now - 30.days, statusString = status
        )

    @Test
    fun subscriptionWithoutStatusIsActiveUntilItsPeriodEnds() {
        assertTrue(subscription(now + 1.days).isActive())
        assertTrue(subscription(now - 1.days).isExpired())
    }

    @Test
    fun nonActiveStatusEndsTheSubscriptionBeforeItsPeriodEnds() {
        // A "cancelled" status ends the subscription even though its period still runs for one
        // more day.
        assertFalse(subscription(now + 1.days, status = "cancelled").isActive())
        assertTrue(subscription(now + 1.days, status = "active").isActive())
    }

    @Test
    fun planTypeDecidesTheTier() {
        // The uppercase "PREMIUM" is expected to count as premium, and a missing plan type means
        // the free tier.
        assertTrue(subscription(now + 1.days, planType = "PREMIUM").isPremium())
        assertTrue(subscription(now + 1.days, planType = null).isFree())
    }

    @Test
    fun higherTiersSufficeForLowerOnes() {
        // The ranking is ordered: a higher tier satisfies a lower requirement, but not the
        // reverse.
        assertTrue(SubscriptionTier.INSTITUTIONAL.isSufficientFor(SubscriptionTier.PREMIUM))
        assertFalse(SubscriptionTier.FREE.isSufficientFor(SubscriptionTier.PREMIUM))
    }
}
