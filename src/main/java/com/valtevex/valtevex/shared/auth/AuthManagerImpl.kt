/*
 * Implements AuthManager on top of a Supabase client. It covers Google sign-in through an ID token
 * from GoogleAuthHelper and Apple sign-in through a browser OAuth round trip, plus session
 * restore, refresh and sign-out, and reads and writes of the user's metadata and educator profile.
 * Callers see the outcome through two state flows: isAuthenticated becomes true when a Supabase
 * session is seen or restored and false on sign-out or a failed restore, and isInitialized turns
 * true only after restoreSession ends. Most methods catch errors and return a failed Result or
 * null instead of throwing.
 */
package com.valtevex.valtevex.shared.auth

import com.valtevex.valtevex.shared.manager.CacheLifecycleManager
import com.valtevex.valtevex.shared.util.UrlOpener
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.IDToken
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.auth.user.UserInfo
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlin.coroutines.cancellation.CancellationException

/**
 * Takes the Google and Apple helpers for the platform side of each sign-in, the Supabase client
 * for sessions and table queries, and the cache manager that signOut clears before ending the
 * session.
 */
class AuthManagerImpl(
    private val googleAuthHelper: GoogleAuthHelper,
    private val appleAuthHelper: com.valtevex.valtevex.shared.auth.AppleAuthHelper,
    private val supabaseClient: SupabaseClient,
    private val cacheLifecycleManager: CacheLifecycleManager
) : AuthManager {

    /**
     * Written only inside this class, and starts false until restoreSession or a sign-in path sets
     * it.
     */
    private val _isAuthenticated = MutableStateFlow(false)
    override val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()
    /**
     * Set only in restoreSession's finally block and never reset, so observers can read true as
     * meaning isAuthenticated now holds restoreSession's answer.
     */
    private val _isInitialized = MutableStateFlow(false)
    override val isInitialized: StateFlow<Boolean> = _isInitialized.asStateFlow()
    /**
     * Runs on the IO dispatcher with a SupervisorJob, so one failing child coroutine does not
     * cancel the others.
     */
    private val authScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Returns the id of the user's identity whose provider is google, not the Supabase user id
     * that getCurrentAuthUserId returns. It is null when nobody is signed in, when the user has no
     * google identity (such as a user who signed in only with Apple), or when the lookup throws.
     */
    override fun getCurrentUserId(): String? {
        return try {
            val session = supabaseClient.auth.currentUserOrNull()
            // Get the ID from the Google identity
            session?.identities?.find { it.provider == "google" }?.id
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds an AuthUserInfo from the user the Supabase client currently holds. The name comes
     * from the first non-null of display_name, full_name, name and the email's local part.
     * Example: metadata with full_name Ada Byron and name Ada gives Ada Byron. A user with no name
     * keys and an email starting ada@ gives ada. Any exception yields null.
     */
    override fun getCurrentUserInfo(): com.valtevex.valtevex.shared.auth.AuthUserInfo? {
        return try {
            val user = supabaseClient.auth.currentUserOrNull() ?: return null
            println("🔍 AuthManager: Getting user info...")
            println("📊 AuthManager: Raw user metadata = ${user.userMetadata}")

            val displayName = getMetadataString(user, "display_name")
            val googleFullName = getMetadataString(user, "full_name")
            val googleName = getMetadataString(user, "name")
            // Only the part before @ is used as the last-resort name, and an email with no @ is
            // kept whole. AuthUserInfo still gets the full, unchanged email below.
            val email = user.email?.substringBefore("@")

            // Priority: display_name (our app-specific) > full_name (Google's) > name (Google's) > email
            val fullName = displayName ?: googleFullName ?: googleName ?: email

            println("👤 AuthManager: Extracted fullName = $fullName")
            println("📝 AuthManager: Priority check - display_name: $displayName, full_name: $googleFullName, name: $googleName, email: $email")

            // avatar_url, which updateUserMetadata also writes, wins over picture. A JSON null,
            // object or array under either key counts as absent.
            val avatarUrl = (user.userMetadata?.get("avatar_url") as? JsonPrimitive)?.contentOrNull
                ?: (user.userMetadata?.get("picture") as? JsonPrimitive)?.contentOrNull

            // Read from app metadata rather than the user metadata used for the name and avatar
            // above.
            val authProvider = (user.appMetadata?.get("provider") as? JsonPrimitive)?.contentOrNull

            println("🖼️ AuthManager: Extracted avatarUrl = $avatarUrl")
            println("🔐 AuthManager: Auth provider = $authProvider")

            AuthUserInfo(
                id = user.id,
                email = user.email,
                fullName = fullName,
                avatarUrl = avatarUrl,
                authProvider = authProvider
            )
        } catch (e: Exception) {
            println("❌ AuthManager: Error getting user info - ${e.message}")
            null
        }
    }

    /**
     * Runs the interactive Google flow and passes the helper's Result to
     * processGoogleSignInResult. Unlike quickSignInWithGoogle, this catch also turns a
     * CancellationException into a failed Result instead of rethrowing it.
     */
    override suspend fun signInWithGoogle(): Result<Unit> {
        return try {
            println("🚀 AuthManager: Starting Google Sign-In...")
            processGoogleSignInResult(googleAuthHelper.signIn())
        } catch (e: Exception) {
            println("💥 AuthManager: Sign-In error: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Same path as signInWithGoogle, using the helper's quickSignIn instead of signIn.
     */
    override suspend fun quickSignInWithGoogle(): Result<Unit> {
        return try {
            println("🚀 AuthManager: Starting Quick Google Sign-In...")
            processGoogleSignInResult(googleAuthHelper.quickSignIn())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("💥 AuthManager: Quick Sign-In error: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Does no work and always returns success.
     */
    override suspend fun ensureUserExists(): Result<Unit> {
        println("⚠️ AuthManager: ensureUserExists() is deprecated - profiles are now created per-mode")
        return Result.success(Unit)
    }

    /**
     * Helper function to extract string value from user metadata, handling both quoted and unquoted strings
     */
    private fun getMetadataString(user: UserInfo?, key: String): String? {
        // A string primitive is returned as its decoded content. Other member values are read
        // through their JSON text. JsonNull prints as null and counts as absent. Objects and
        // arrays come back as raw JSON text.
        val element = user?.userMetadata?.get(key)
        println("🔎 Checking '$key': value=$element, type=${element?.let { it::class.simpleName }}")

        // Use the JsonElement's toString and clean it up manually
        val elementStr = element?.toString()
        if (elementStr == null || elementStr.isBlank() || elementStr == "null") return null
        // Example: a stored string Ada returns Ada, and a stored empty string returns null. A
        // stored number 42 is not a string, so it skips this line and comes back as 42 through the
        // text path below.
        if (element is JsonPrimitive && element.isString) return element.content.takeIf { it.isNotEmpty() }

        // Remove quotes if present: "Name" -> Name
        val cleaned = elementStr.removeSurrounding("\"")
        // String values are handled above, and an empty one comes back as null so the ?: chain
        // in getCurrentUserInfo moves on. Non-string values keep their JSON text here.
        return cleaned.replace("\\\"", "\"")
    }

    /**
     * Returns the Supabase auth user's own id, which getCurrentEducatorId and syncDisplayName
     * match against educator_profiles.user_id. It is null when signed out or if the client throws.
     */
    override fun getCurrentAuthUserId(): String? {
        return try {
            val user = supabaseClient.auth.currentUserOrNull()
            user?.id
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Selects only educator_id from educator_profiles rows whose user_id equals the auth user id.
     * If several rows match, the first decoded row wins. No user, no row, or any query or decode
     * error all give null instead of an exception.
     */
    override suspend fun getCurrentEducatorId(): String? {
        val userId = getCurrentAuthUserId() ?: return null

        try {
            println("🔍 AuthManager: Getting educator_id for user_id: $userId")

            // Try to get the educator_id - don't fail hard if it doesn't work
            val profiles = supabaseClient.from("educator_profiles")
                .select(columns = Columns.list("educator_id")) {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<EducatorIdDto>()

            val educatorId = profiles.firstOrNull()?.educatorId
            if (educatorId != null) {
                println("✅ AuthManager: Found educator_id: $educatorId")
                return educatorId
            } else {
                println("⚠️ AuthManager: No educator_profile found for user_id: $userId")
                return null
            }
        } catch (e: Exception) {
            println("❌ AuthManager: Error getting educator_id - ${e.message}")
            // Don't fail hard - just return null
            return null
        }
    }

    /**
     * Opens the Apple OAuth page in the browser, then polls the client for a session for up to
     * about 30 s. A session can appear there from restoreSessionFromTokens or any other code that
     * stores one on the client. The method returns success even after the timeout, so a success
     * Result does not prove sign-in; isAuthenticated is the signal to check.
     */
    override suspend fun signInWithApple(): Result<Unit> {
        return try {
            println("🍎 AuthManager (Android): Starting Apple Sign-In...")

            // Open the Supabase OAuth URL in the browser
            println("🌐 AuthManager (Android): Opening OAuth URL with custom scheme")
            // Passed to the Apple helper to build the authorize URL. The browser is sent back to
            // this custom-scheme address when the provider flow ends.
            val redirectUrl = "com.valtevex.valtevex://auth/callback"
            println("🔗 AuthManager (Android): Redirect URL: $redirectUrl")

            // The deep link will handle the callback
            val oauthUrl = appleAuthHelper.authorizeUrl(redirectUrl)
            UrlOpener.openUrl(oauthUrl)

            println("✅ AuthManager (Android): Browser opened, waiting for callback...")

            // Check every 500ms for session restoration (for up to 30 seconds)
            var sessionRestored = false
            // 60 iterations of 500 ms make the 30 s window. delay is cancellable, so cancelling
            // the caller ends the wait, and the catch below turns that CancellationException into
            // a failed Result.
            for (i in 0..59) {
                kotlinx.coroutines.delay(500)
                val session = supabaseClient.auth.currentSessionOrNull()
                // Any session counts, including one that existed before the browser opened. A user
                // who is already signed in therefore ends the wait on the first check, about 500
                // ms in.
                if (session != null) {
                    println("🎉 AuthManager (Android): Session restored from deep link!")
                    println("📋 AuthManager (Android): User ID: ${session.user?.id}")
                    println("📋 AuthManager (Android): Email: ${session.user?.email}")
                    _isAuthenticated.value = true
                    sessionRestored = true
                    break
                }
            }

            // On timeout isAuthenticated is left as it was; only the log records the miss.
            if (!sessionRestored) {
                println("⚠️ AuthManager (Android): Timeout waiting for session restoration")
                println("📋 AuthManager (Android): User may still be authenticating in browser")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            println("💥 AuthManager (Android): Apple Sign-In error: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Builds a client session from a token pair. Only the refresh token is used, exchanged through
     * refreshSession for a new session; the access token is only logged, as its first 20
     * characters. Any exception from the refresh or import returns a failed Result and leaves
     * isAuthenticated unchanged.
     */
    override suspend fun restoreSessionFromTokens(accessToken: String, refreshToken: String): Result<Unit> {
        return try {
            println("🔄 AuthManager (Android): Restoring session from tokens...")
            println("📋 AuthManager (Android): Access token: ${accessToken.take(20)}...")
            println("📋 AuthManager (Android): Refresh token: ***")
            
            // Use refreshSession(refreshToken) to obtain a session from the refresh token
            println("🔄 AuthManager (Android): Restoring session from refresh token...")
            
            val session = supabaseClient.auth.refreshSession(refreshToken)
            
            println("✅ AuthManager (Android): Session refreshed successfully")
            println("📋 AuthManager (Android): Session expires at: ${session.expiresAt}")
            println("\uFFFD AuthManager (Android): User ID: ${session.user?.id}")
            
            // CRITICAL: Import the session to ensure it's saved to storage
            println("\uFFFD AuthManager (Android): Importing session to storage...")
            // The currentSessionOrNull check below reads the client's own session, so it relies on
            // this import having installed the refreshed one.
            supabaseClient.auth.importSession(session)
            println("✅ AuthManager (Android): Session imported to storage")
            
            // Wait a bit for storage to complete
            kotlinx.coroutines.delay(500)
            
            // Verify session persisted
            val persistedSession = supabaseClient.auth.currentSessionOrNull()
            // Both branches set isAuthenticated to true, so a refresh that succeeded but is not
            // yet visible on the client still reports signed in.
            if (persistedSession != null) {
                println("🎉 AuthManager (Android): Apple Supabase authentication successful!")
                println("✅ AuthManager (Android): Session verified in storage")
                println("📋 AuthManager (Android): Verified user: ${persistedSession.user?.id}")
                
                // Check if this is a linked account by looking at provider identities
                val identities = persistedSession.user?.appMetadata?.get("providers") as? List<*>
                // A JsonArray is a List, so a providers array with two or more entries passes this
                // check. It only adds log lines and changes no state.
                if (identities != null && identities.size > 1) {
                    println("🔗 AuthManager (Android): User has multiple auth providers: $identities")
                    println("📋 AuthManager (Android): This is a linked account")
                }
                
                _isAuthenticated.value = true
            } else {
                println("❌ AuthManager (Android): Session not found in storage after refresh")
                println("⚠️ AuthManager (Android): This indicates session persistence issue")
                _isAuthenticated.value = true // Optimistically set it
            }
            
            Result.success(Unit)
        } catch (e: Exception) {
            println("💥 AuthManager (Android): Failed to restore session: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }


    /**
     * Caches are cleared before the Supabase sign-out. If clearAll throws, the Supabase sign-out
     * is skipped, but the catch still sets isAuthenticated false. Every path ends with the flag
     * false, and errors are logged rather than rethrown.
     */
    override suspend fun signOut() {
        try {
            println("🚪 AuthManager: Signing out...")

            // Clear all caches before signing out
            cacheLifecycleManager.clearAll()

            supabaseClient.auth.signOut()
            _isAuthenticated.value = false
            println("✅ AuthManager: Sign out successful - session cleared from storage")
        } catch (e: Exception) {
            println("💥 AuthManager: Error during sign out: ${e.message}")
            e.printStackTrace()
            // Still set authenticated to false even if there's an error
            _isAuthenticated.value = false
        }
    }

    /**
     * With no current session it returns success without contacting the server. Otherwise it calls
     * refreshCurrentSession, and any error becomes a failed Result. syncDisplayName calls this and
     * ignores the outcome.
     */
    override suspend fun refreshSession(): Result<Unit> {
        return try {
            println("🔄 AuthManager: Refreshing session...")

            val currentSession = supabaseClient.auth.currentSessionOrNull()

            if (currentSession != null) {
                supabaseClient.auth.refreshCurrentSession()
                println("✅ AuthManager: Session refreshed successfully")
                Result.success(Unit)
            } else {
                println("⚠️ AuthManager: No active session to refresh")
                Result.success(Unit)
            }
        } catch (e: Exception) {
            println("❌ AuthManager: Failed to refresh session - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Sets the first isAuthenticated value from the client's sessionStatus flow and then marks the
     * manager initialized. Every branch except Authenticated falls back to currentSessionOrNull. A
     * session held by the client therefore counts as signed in even when the status is
     * NotAuthenticated or the 5000 ms wait ran out.
     */
    override suspend fun restoreSession() {
        try {
            println("🔄 AuthManager: Attempting to restore session using sessionStatus flow...")

            // Wait for session status with timeout
            val status = withTimeoutOrNull(5000) {
                // Initializing does not end the wait. Any other non-listed status falls into the
                // else branch, which decides from currentSessionOrNull. If no match arrives within
                // 5000 ms, status is null.
                supabaseClient.auth.sessionStatus.first { status ->
                    status is SessionStatus.Authenticated || status is SessionStatus.NotAuthenticated
                }
            }

            println("📋 AuthManager: Session status = $status")

            when (status) {
                is SessionStatus.Authenticated -> {
                    println("✅ AuthManager: Session authenticated!")
                    println("📋 AuthManager: Access Token: ${status.session.accessToken.take(20)}...")
                    println("📋 AuthManager: Session expires at: ${status.session.expiresAt}")
                    println("📋 AuthManager: User ID: ${status.session.user?.id}")

                    _isAuthenticated.value = true
                }
                is SessionStatus.NotAuthenticated -> {
                    // Even if Supabase reports NotAuthenticated, check if we have a session
                    println("⚠️ AuthManager: SessionStatus is NotAuthenticated")

                    val session = supabaseClient.auth.currentSessionOrNull()
                    if (session != null) {
                        println("🔄 AuthManager: Found cached session, using it despite NotAuthenticated status")
                        println("\uFFFD AuthManager: Cached session expires at: ${session.expiresAt}")
                        _isAuthenticated.value = true
                    } else {
                        println("❌ AuthManager: No session available")
                        _isAuthenticated.value = false
                    }
                }
                null -> {
                    println("⏰ AuthManager: Session status check timed out")
                    // Fallback: check if there's a session in storage
                    val session = supabaseClient.auth.currentSessionOrNull()
                    if (session != null) {
                        println("📱 AuthManager: Found fallback session after timeout")
                        _isAuthenticated.value = true
                    } else {
                        println("❌ AuthManager: No session found after timeout")
                        _isAuthenticated.value = false
                    }
                }
                else -> {
                    println("❓ AuthManager: Unknown session status: $status")
                    // Fallback for any other status
                    val session = supabaseClient.auth.currentSessionOrNull()
                    _isAuthenticated.value = session != null
                    if (session != null) {
                        println("📱 AuthManager: Found fallback session for unknown status")
                    }
                }
            }
        } catch (e: Exception) {
            println("💥 AuthManager: Error restoring session: ${e.message}")
            e.printStackTrace()
            // Any exception, including one from currentSessionOrNull or a cancellation of the
            // caller, leaves the user treated as signed out.
            _isAuthenticated.value = false
        } finally {
            // Runs in finally, so isInitialized turns true after success, timeout and error alike.
            _isInitialized.value = true
            println("🏁 AuthManager: Session restoration completed. Authenticated: ${_isAuthenticated.value}")
        }
    }

    /**
     * Maps an Apple helper result to Result<Unit> without signing in to Supabase itself, unlike
     * processGoogleSignInResult. The AppleSignInResult payload is ignored. Success requires a
     * session to already be present on the client, and a missing session becomes a failure with
     * isAuthenticated untouched.
     */
    private suspend fun processAppleSignInResult(result: Result<com.valtevex.valtevex.shared.auth.AppleSignInResult>): Result<Unit> {
        return try {
            result.fold(
                onSuccess = { _ ->
                    println("✅ AuthManager (Android): Apple Sign-In successful, authenticating with Supabase...")

                    // Verify session was created
                    val session = supabaseClient.auth.currentSessionOrNull()
                    if (session != null) {
                        println("🎉 AuthManager (Android): Apple Supabase authentication successful!")
                        println("💾 AuthManager (Android): Session created and saved")
                        println("📋 AuthManager (Android): User ID: ${session.user?.id}")
                        println("📋 AuthManager (Android): Email: ${session.user?.email}")
                        _isAuthenticated.value = true
                        Result.success(Unit)
                    } else {
                        println("⚠️ AuthManager (Android): No session found after Apple Sign-In")
                        Result.failure(Exception("No session created after Apple Sign-In"))
                    }
                },
                onFailure = { error ->
                    println("❌ AuthManager (Android): Apple Sign-In failed: ${error.message}")
                    Result.failure(error)
                }
            )
        } catch (e: Exception) {
            println("💥 AuthManager (Android): processAppleSignInResult error: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Shared second half of both Google sign-in paths. A helper failure is passed through
     * unchanged. On success the Google ID token is exchanged with Supabase through
     * signInWith(IDToken), and the call succeeds only if the client then holds a session, which is
     * also the only point where isAuthenticated is set true.
     */
    private suspend fun processGoogleSignInResult(result: Result<com.valtevex.valtevex.shared.auth.GoogleSignInResult>): Result<Unit> {
        return try {
            result.fold(
                onSuccess = { signInResult ->
                    println("✅ AuthManager: Google Sign-In successful!")
                    println("📋 AuthManager: ID Token (first 100 chars): ${signInResult.idToken.take(100)}...")
                    println("📋 AuthManager: User ID from Google: ${signInResult.userId}")
                    println("📋 AuthManager: Email: ${signInResult.email}")
                    println("📋 AuthManager: Name: ${signInResult.name}")

                    // Authenticate with Supabase using Google ID token
                    println("🔄 AuthManager: Authenticating with Supabase using IDToken...")
                    try {
                        supabaseClient.auth.signInWith(IDToken) {
                            this.idToken = signInResult.idToken
                            this.provider = Google
                        }
                        println("✅ AuthManager: Supabase signInWith(IDToken) completed")
                    } catch (supabaseException: Exception) {
                        println("❌ AuthManager: Supabase signInWith(IDToken) FAILED!")
                        println("   Error type: ${supabaseException::class.simpleName}")
                        println("   Error message: ${supabaseException.message}")
                        supabaseException.printStackTrace()
                        // fold is inline, so this return leaves processGoogleSignInResult from
                        // inside the lambda. The Supabase exception is kept as the cause of the
                        // wrapper.
                        return Result.failure(Exception("Supabase authentication failed: ${supabaseException.message}", supabaseException))
                    }

                    // Verify session was created
                    val session = supabaseClient.auth.currentSessionOrNull()
                    if (session != null) {
                        println("🎉 AuthManager: Supabase authentication successful!")
                        println("💾 AuthManager: Session created and should be saved to storage")
                        println("📋 AuthManager: New session expires at: ${session.expiresAt}")
                        println("📋 AuthManager: User ID: ${session.user?.id}")
                        _isAuthenticated.value = true
                        Result.success(Unit)
                    } else {
                        println("❌ AuthManager: Supabase authentication failed - no session created")
                        Result.failure(Exception("No session created after authentication"))
                    }
                },
                onFailure = { error ->
                    println("❌ AuthManager: Google Sign-In failed: ${error.message}")
                    error.printStackTrace()
                    Result.failure(error)
                }
            )
        } catch (e: Exception) {
            println("💥 AuthManager: Sign-In error: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Row shape for the educator_id-only select in getCurrentEducatorId. educatorId is non-null,
     * so a row with a null educator_id fails decoding, and that method turns the failure into
     * null.
     */
    @Serializable
    private data class EducatorIdDto(
        @SerialName("educator_id")
        val educatorId: String
    )

    /**
     * Writes the name and avatar into Supabase user metadata. A non-null fullName goes into both
     * display_name and full_name, so the first two name sources in getCurrentUserInfo agree.
     * Example: fullName Ada with a null avatarUrl sends display_name Ada and full_name Ada and no
     * avatar_url key. An empty string is not null, so it is sent as is.
     */
    override suspend fun updateUserMetadata(fullName: String?, avatarUrl: String?): Result<Unit> {
        return try {
            println("🌐 AuthManager: Updating user metadata...")
            println("📝 AuthManager: fullName = $fullName, avatarUrl = $avatarUrl")

            // When both arguments are null nothing is sent, and the call still counts as success.
            if (fullName == null && avatarUrl == null) {
                println("⚠️ AuthManager: No data to update")
                return Result.success(Unit)
            }

            val metadata = buildJsonObject {
                if (fullName != null) {
                    println("📝 AuthManager: Adding display_name = $fullName")
                    put("display_name", fullName)
                    println("📝 AuthManager: Adding full_name = $fullName")
                    put("full_name", fullName)
                }
                if (avatarUrl != null) {
                    println("📝 AuthManager: Adding avatar_url = $avatarUrl")
                    put("avatar_url", avatarUrl)
                }
            }

            println("📦 AuthManager: Metadata JSON = $metadata")

            // Update user metadata using Supabase Auth API
            val updatedUser = supabaseClient.auth.updateUser {
                // The metadata must be set as a JsonObject in the user update
                data = metadata
                // Only logs each key; the update payload is the data assignment above.
                metadata.forEach { (key, value) ->
                    println("📝 AuthManager: Setting $key = $value")
                }
            }

            println("✅ AuthManager: User metadata updated successfully")
            println("👤 AuthManager: Updated user = ${updatedUser.id}")
            println("📊 AuthManager: User metadata = ${updatedUser.userMetadata}")

            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ AuthManager: Failed to update user metadata - ${e.message}")
            println("❌ AuthManager: Exception type: ${e::class.simpleName}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Pushes a new name in three steps: auth metadata first, then educator_profiles.full_name,
     * then a session refresh. The call fails only when no user is signed in, when the metadata
     * update fails, or on an unexpected exception. A profile update error is logged and skipped,
     * and the refresh outcome is ignored.
     */
    override suspend fun syncDisplayName(fullName: String): Result<Unit> {
        return try {
            println("🔄 AuthManager: Syncing display name across all profiles...")
            println("📝 AuthManager: New name = '$fullName'")

            val userId = getCurrentAuthUserId() ?: run {
                println("❌ AuthManager: No authenticated user")
                return Result.failure(Exception("User not authenticated"))
            }

            // 1. Update Supabase Auth metadata
            println("1️⃣ Updating Supabase Auth metadata...")
            val metadataResult = updateUserMetadata(fullName = fullName)
            metadataResult.onFailure { error ->
                println("❌ Failed to update Auth metadata: ${error.message}")
                // onFailure is inline, so this return leaves syncDisplayName, and the educator
                // profile is then not touched.
                return Result.failure(error)
            }

            // 2. Update educator profile if exists
            println("2️⃣ Checking educator profile...")
            try {
                // Any error from this query, its decode or the update below goes to the inner
                // catch, so the sync continues on to the session refresh.
                val educatorProfile = supabaseClient.from("educator_profiles")
                    .select {
                        filter { eq("user_id", userId) }
                    }
                    .decodeSingleOrNull<JsonObject>()

                if (educatorProfile != null) {
                    // The update is keyed by the educator_id read from the fetched row rather than
                    // by user_id. A row whose educator_id is missing or JSON null skips the update
                    // with no log line.
                    val educatorId = (educatorProfile["educator_id"] as? JsonPrimitive)?.contentOrNull
                    if (educatorId != null) {
                        println("📝 Updating educator profile: $educatorId")
                        supabaseClient.from("educator_profiles")
                            .update(mapOf("full_name" to fullName)) {
                                filter { eq("educator_id", educatorId) }
                            }
                        println("✅ Educator profile updated")
                    }
                } else {
                    println("ℹ️ No educator profile found (user might be learner only)")
                }
            } catch (e: Exception) {
                println("⚠️ Could not update educator profile: ${e.message}")
                // Continue - not critical
            }

            // 3. Refresh session once at the end
            println("3️⃣ Refreshing session...")
            // Its Result is discarded, so a failed refresh still ends in a success Result for the
            // sync.
            refreshSession()

            println("✅ AuthManager: Display name synced successfully across all profiles")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ AuthManager: Failed to sync display name - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
