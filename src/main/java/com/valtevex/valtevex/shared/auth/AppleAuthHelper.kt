package com.valtevex.valtevex.shared.auth

import com.valtevex.valtevex.shared.config.SupabaseConfig

/**
 * Outcome of a Sign in with Apple round trip; the session itself is held by Supabase Auth.
 */
data class AppleSignInResult(
    val redirectUrl: String
)

/**
 * Sign in with Apple on Android. There is no Apple SDK: the sign-in is a browser OAuth through
 * Supabase's /auth/v1/authorize?provider=apple (opened with UrlOpener by
 * [AuthManagerImpl.signInWithApple]); the tokens come back on the
 * com.valtevex.valtevex://auth/callback deep link (MainActivity.handleAppleAuthCallback).
 */
class AppleAuthHelper {
    /**
     * The Supabase authorize URL for the Apple provider, returning to [redirectUrl].
     */
    fun authorizeUrl(redirectUrl: String): String =
        "${SupabaseConfig.url}/auth/v1/authorize?provider=apple&redirect_to=$redirectUrl"
}

/**
 * Creates the platform [AppleAuthHelper].
 */
fun createAppleAuthHelper(): AppleAuthHelper = AppleAuthHelper()
