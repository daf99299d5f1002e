package com.valtevex.valtevex.shared.auth

import kotlinx.coroutines.flow.StateFlow

/**
 * Sign-in state and the current Supabase user (Google, Apple), as used across the app.
 * The Android implementation is [AuthManagerImpl], built by [createAuthManager].
 */
interface AuthManager {
    val isAuthenticated: StateFlow<Boolean>
    val isInitialized: StateFlow<Boolean>

    /**
     * Id of the linked Google identity (not the Supabase user id; see [getCurrentAuthUserId]).
     */
    fun getCurrentUserId(): String?
    fun getCurrentUserInfo(): AuthUserInfo?
    fun getCurrentAuthUserId(): String?
    suspend fun getCurrentEducatorId(): String?

    suspend fun signInWithGoogle(): Result<Unit>
    suspend fun quickSignInWithGoogle(): Result<Unit>
    suspend fun signInWithApple(): Result<Unit>
    suspend fun ensureUserExists(): Result<Unit>
    suspend fun restoreSessionFromTokens(accessToken: String, refreshToken: String): Result<Unit>
    suspend fun signOut()
    suspend fun refreshSession(): Result<Unit>
    suspend fun restoreSession()

    suspend fun updateUserMetadata(fullName: String? = null, avatarUrl: String? = null): Result<Unit>
    suspend fun syncDisplayName(fullName: String): Result<Unit>
}
