package com.valtevex.valtevex.shared.repository

/**
 * Each call suspends and reports its outcome through Result, so callers must check for failure.
 * Deletion is keyed by token alone, while lookup is keyed by user.
 */
interface FCMRepository {

    // ------------------------------------------------------------
    // FCM TOKEN MANAGEMENT
    // ------------------------------------------------------------

    /**
     * Save this device's FCM token.
     *
     * @param token     The FCM device token string
     * @param platform  The platform the token belongs to
     */
    suspend fun saveFCMToken(
        token: String,
        platform: String
    ): Result<Unit>

    /**
     * Delete a specific FCM token.
     *
     * @param token   The FCM device token to delete
     */
    suspend fun deleteFCMToken(
        token: String
    ): Result<Unit>

    /**
     * Get all FCM tokens registered for the given user.
     */
    suspend fun getUserFCMTokens(
        userId: String
    ): Result<List<String>>
}
