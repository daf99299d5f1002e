/*
 * Wraps one of three post-screen steps in a no-argument callback, chosen once by actionType, that
 * reads the signed-in user from AuthManager and then asks NavigationManager to move. Code 0 opens
 * migration only when both an auth user id and an email are known. Code 1 and every other value
 * first drop that user's dashboard cache entry, if a user id exists, and then open the dashboard.
 */
package com.valtevex.valtevex.navigation

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys

/**
 * Navigation actions with authentication and cache management
 */
class AuthNavigationAction(
    private val authManager: AuthManager,
    private val navigationManager: NavigationManager,
    private val actionType: Int
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            // SettingsScreen: navigate to migration for the signed-in user
            0 -> {
                val userId = authManager.getCurrentAuthUserId()
                val userEmail = authManager.getCurrentUserInfo()?.email
                // Both values must be non-null; a known id with no email still blocks the move and
                // only logs.
                if (userId != null && userEmail != null) {
                    println("📱 SettingsScreen: Navigating to migration screen for $userEmail")
                    navigationManager.navigateTo(Destination.Migration(userId, userEmail))
                } else {
                    println("❌ SettingsScreen: Cannot navigate to migration - missing userId or email")
                }
            }
            
            // ClassroomInfoScreen: Invalidate cache and navigate to dashboard
            1 -> {
                val currentUserId = authManager.getCurrentAuthUserId()
                currentUserId?.let { userId ->
                    CacheKeys.invalidateDashboard(userId)
                    println("🗑️ ClassroomInfoScreen: Invalidated dashboard cache before navigation")
                }
                // Runs even when no user id was found, so the dashboard still opens with no cache
                // entry dropped.
                navigationManager.navigateToDashboard()
            }
            
            // GroupInfoScreen: Invalidate cache and navigate to dashboard
            else -> {
                val currentUserId = authManager.getCurrentAuthUserId()
                currentUserId?.let { userId ->
                    CacheKeys.invalidateDashboard(userId)
                    println("🗑️ GroupInfoScreen: Invalidated dashboard cache before navigation")
                }
                navigationManager.navigateToDashboard()
            }
        }
    }
}
