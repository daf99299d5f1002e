/*
 * Connects a SubscriptionManager to the backend payment service so that subscription status comes
 * from Midtrans. checkMidtransBilling fetches the user's subscription and decides whether it is
 * currently paid. It pushes the resulting LocalSubscriptionData into the manager through
 * updateLocalSubscriptionImmediate and returns that same value. It falls back to free data when
 * there is no subscription, when the subscription has expired, when the call fails or when an
 * exception is thrown. injectMidtransBillingChecker registers that function as the manager's
 * platform billing checker.
 */
package com.valtevex.valtevex.billing

import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.LocalSubscriptionData
import com.valtevex.valtevex.shared.service.PaymentService

/**
 * Extension function to check Midtrans billing specifically
 * 
 * Flow:
 * 1. Fetch subscription from backend (PaymentService)
 * 2. If found, convert to LocalSubscriptionData
 * 3. Update StateFlow immediately via updateLocalSubscriptionImmediate()
 * 4. Return LocalSubscriptionData
 */
suspend fun SubscriptionManager.checkMidtransBilling(
    paymentService: PaymentService
): LocalSubscriptionData {
    try {
        println("🔄 Checking Midtrans subscription from backend...")
        
        val result = paymentService.getUserSubscription()
        
        // onSuccess is inline, so each return inside its lambda returns from checkMidtransBilling
        // itself; every success path ends there, which leaves the onFailure block below to run
        // only for a failed result.
        result.onSuccess { subscription ->
            if (subscription != null) {
                println("✅ Midtrans: Found active subscription")
                println("   PlanType: ${subscription.planType}")
                println("   TierString: ${subscription.tierString}")
                println("   Tier (computed): ${subscription.tier}")
                println("   Active: ${subscription.isActive()}")
                println("   Expires: ${subscription.currentPeriodEnd}")
                println("   Expires (millis): ${subscription.currentPeriodEnd.toEpochMilliseconds()}")
                
                // Validate time
                val now = System.currentTimeMillis()
                val expiresMillis = subscription.currentPeriodEnd.toEpochMilliseconds()
                println("⏰ Midtrans: Time validation:")
                println("   Current time: $now")
                println("   Expiry time: $expiresMillis")
                println("   Difference: ${expiresMillis - now} ms")
                
                // Check if truly premium (active AND NOT expired)
                val isPremium = subscription.isActive() && expiresMillis > now
                
                // Both conditions must hold and the time test is strict: with now = 1,000 and
                // expiry = 5,000 an active subscription counts as premium, while expiry = 1,000
                // falls to the free tier even if isActive() is true.
                if (isPremium) {
                    // productId takes the computed tier's name rather than the plan type, and
                    // every valid Midtrans subscription gets autoRenew true with the trial fields
                    // cleared.
                    println("✅ Subscription valid, creating LocalSubscriptionData")
                    
                    // Convert to LocalSubscriptionData
                    val localData = LocalSubscriptionData(
                        isActive = true,
                        productId = subscription.tier.name,
                        expiryTimestamp = expiresMillis,
                        autoRenew = true,
                        isTrial = false,
                        trialEndTime = null,
                        lastUpdated = System.currentTimeMillis(),
                        platform = "midtrans"
                    )
                    
                    // Emit to StateFlow immediately
                    updateLocalSubscriptionImmediate(localData)
                    println("⚡ Midtrans: Updated StateFlow - isActive=${localData.isActive}, isExpired=${localData.isExpired}")
                    println("💎 Premium status: ${localData.isActive && !localData.isExpired}")

                    return localData
                } else {
                    println("⚠️ Subscription expired or inactive (isActive: ${subscription.isActive()}, expiry > current: ${expiresMillis > now})")
                    // An inactive or expired subscription is handled like no subscription at all:
                    // free data is both emitted to the manager and returned.
                    val freeData = LocalSubscriptionData.free()
                    updateLocalSubscriptionImmediate(freeData)
                    println("⚡ Midtrans: Updated to FREE tier (expired)")
                    return freeData
                }
            } else {
                println("📦 Midtrans: No active subscription found")
                val freeData = LocalSubscriptionData.free()
                updateLocalSubscriptionImmediate(freeData)
                println("⚡ Midtrans: Updated to FREE tier")
                return freeData
            }
        }
        
        result.onFailure { error ->
            println("❌ Midtrans subscription check failed: ${error.message}")
            println("❌ Error type: ${error::class.simpleName}")
            error.printStackTrace()
            // A failed backend call also downgrades the manager to free instead of keeping
            // whatever state it held before.
            val freeData = LocalSubscriptionData.free()
            updateLocalSubscriptionImmediate(freeData)
            println("⚡ Midtrans: Updated to FREE tier (error)")
            return freeData
        }
        
        // Fallback - shouldn't reach here
        return LocalSubscriptionData.free()
        
    } catch (e: Exception) {
        // Catches exceptions from the fetch or the state update and, like the other paths, emits
        // and returns free data, so the caller still receives a value.
        println("❌ Midtrans billing check exception: ${e.message}")
        println("❌ Exception type: ${e::class.simpleName}")
        e.printStackTrace()
        val freeData = LocalSubscriptionData.free()
        updateLocalSubscriptionImmediate(freeData)
        println("⚡ Midtrans: Updated to FREE tier (exception)")
        return freeData
    }
}

/**
 * Makes Midtrans (through the backend PaymentService) the platform billing checker of this
 * SubscriptionManager; setPlatformBillingChecker refreshes at once.
 */
fun SubscriptionManager.injectMidtransBillingChecker(paymentService: PaymentService) {
    // The lambda captures paymentService, so every invocation of the checker performs a fresh
    // backend fetch through checkMidtransBilling.
    setPlatformBillingChecker { checkMidtransBilling(paymentService) }
}
