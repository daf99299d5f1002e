package com.valtevex.valtevex.shared.auth

import io.github.jan.supabase.auth.status.SessionStatus

/**
 * Returns false while the session is still being initialized from storage,
 * true for any other status.
 */
internal suspend fun isSessionStatusReady(status: SessionStatus): Boolean {
    // Only Initializing means not ready; every other status, signed in or not, returns true.
    return if (status is SessionStatus.Initializing) {
        println("\u23f3 AuthManager: Initializing session from storage...")
        false
    } else {
        true
    }
}
