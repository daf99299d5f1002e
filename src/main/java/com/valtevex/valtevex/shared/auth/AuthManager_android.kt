package com.valtevex.valtevex.shared.auth

import com.valtevex.valtevex.shared.manager.CacheLifecycleManager
import io.github.jan.supabase.SupabaseClient

/**
 * Creates the Android [AuthManager], pairing the given [GoogleAuthHelper]
 * with the platform Apple auth helper.
 */
fun createAuthManager(
    googleAuthHelper: GoogleAuthHelper,
    supabaseClient: SupabaseClient,
    cacheLifecycleManager: CacheLifecycleManager
): AuthManager {
    // The Apple helper always comes from the platform factory; only the Google helper is supplied
    // by the caller.
    val appleAuthHelper = createAppleAuthHelper()
    return AuthManagerImpl(googleAuthHelper, appleAuthHelper, supabaseClient, cacheLifecycleManager)
}
