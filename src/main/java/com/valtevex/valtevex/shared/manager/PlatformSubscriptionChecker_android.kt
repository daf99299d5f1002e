package com.valtevex.valtevex.shared.manager

/**
 * Android actual implementation of platform subscription check
 *
 * Default implementation that always returns false
 */
suspend fun checkPlatformSubscription(): Boolean {
    println("\u26A0\uFE0F PlatformSubscriptionChecker (Android): Using default implementation, returning false")
    println("\u26A0\uFE0F Make sure to inject billing checker via SubscriptionManager.setPlatformBillingChecker()")
    // Always false here, so Android reports no platform subscription from this function.
    return false
}
