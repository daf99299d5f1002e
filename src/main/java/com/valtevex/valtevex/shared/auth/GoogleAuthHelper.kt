package com.valtevex.valtevex.shared.auth

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.lang.ref.WeakReference
import java.security.MessageDigest
import kotlin.coroutines.cancellation.CancellationException

/**
 * Helper class for Google Sign-In using Credential Manager
 */
class GoogleAuthHelper(private val context: Any) {
    /**
     * The constructor takes Any, so a value that is not a Context fails here with
     * ClassCastException as soon as the helper is built.
     */
    private val androidContext = context as Context

    /**
     * The activity handed in as [currentActivity] comes first, else the given context. Only a
     * direct Activity instance passes this check. A ContextWrapper around an Activity is not
     * unwrapped and is rejected.
     */
    private fun getActivity(): Activity {
        val activity = currentActivity?.get() ?: androidContext
        if (activity is Activity) {
            return activity
        }
        throw IllegalStateException("GoogleAuthHelper requires Activity context, but got ${activity::class.simpleName}. This is a critical error in release builds where R8/ProGuard may wrap contexts.")
    }

    /**
     * Get app's SHA-1 fingerprint for debugging
     */
    private fun getAppSigningCertificateSHA1(): String? {
        return try {
            // API 28 and above read signers from signingInfo. Older versions use the deprecated
            // signatures field, which needs GET_SIGNATURES in the lookup.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                androidContext.packageManager.getPackageInfo(
                    androidContext.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                androidContext.packageManager.getPackageInfo(
                    androidContext.packageName,
                    PackageManager.GET_SIGNATURES
                )
            }

            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures
            }

            // Only the first signer is hashed. The result is null if there are no signers or if
            // the lookup throws. The 20-byte SHA-1 becomes 20 uppercase hex pairs joined by
            // colons, such as "0A:1B:...", which is 59 characters.
            signatures?.firstOrNull()?.let { signature ->
                val md = MessageDigest.getInstance("SHA-1")
                val digest = md.digest(signature.toByteArray())
                digest.joinToString(":") { "%02X".format(it) }
            }
        } catch (e: Exception) {
            println("⚠️ GoogleAuthHelper: Failed to get SHA-1: ${e.message}")
            null
        }
    }

    /**
     * Handle GetCredentialException and convert to user-friendly error messages
     */
    private fun handleCredentialException(e: Exception): Result<GoogleSignInResult> {
        val errorMessage = e.message ?: "Unknown error"

        println("🔍 GoogleAuthHelper: Analyzing error: $errorMessage")

        // Parse error codes and provide specific guidance
        val errorMsg = when {
            // Error 16: OAuth misconfiguration (SHA-1, OAuth consent, etc)
            errorMessage.contains("[16]") ||
            errorMessage.contains("reauth failed") -> {
                println("⚠️ GoogleAuthHelper: Error [16] - OAuth configuration issue!")
                println("   Possible causes:")
                println("   1. SHA-1 fingerprint not registered in Google Cloud Console")
                println("   2. OAuth consent screen not published")
                println("   3. Web Client ID mismatch")
                "Gagal autentikasi Google. Silakan coba lagi atau hubungi developer."
            }

            // No credentials available
            errorMessage.contains("No credentials available") ->
                "Tidak ada akun Google yang tersedia. Pastikan Anda sudah login ke akun Google di perangkat ini."

            // User cancelled
            errorMessage.contains("User canceled") ||
            errorMessage.contains("User cancelled") ->
                "Login dibatalkan."

            // Network error
            errorMessage.contains("Network error") ||
            errorMessage.contains("network") ->
                "Masalah koneksi internet. Periksa koneksi Anda dan coba lagi."

            // Sign-in required
            errorMessage.contains("sign-in required") ->
                "Silakan login ke akun Google terlebih dahulu di Settings > Accounts."

            // Interrupted
            errorMessage.contains("interrupted") ->
                "Login dibatalkan. Silakan coba lagi."

            // Generic error
            else ->
                "Gagal login dengan Google: $errorMessage"
        }

        // The user-facing text replaces the message, and the original exception is kept as the
        // cause.
        return Result.failure(Exception(errorMsg, e))
    }

    /**
     * Process credential response and extract Google user info
     */
    private fun processCredential(credential: Credential): Result<GoogleSignInResult> {
        // Success requires both a CustomCredential and the Google ID token type. Everything else
        // falls through to the failure below.
        when (credential) {
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    // Parse the Google ID token credential from the bundle; throws if id or token is missing
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

                    println("✅ GoogleAuthHelper: Successfully got Google ID Token")
                    println("   User ID: ${googleIdTokenCredential.id}")
                    println("   Display Name: ${googleIdTokenCredential.displayName}")
                    println("   ID Token (first 50 chars): ${googleIdTokenCredential.idToken.take(50)}...")

                    return Result.success(
                        GoogleSignInResult(
                            idToken = googleIdTokenCredential.idToken,
                            userId = googleIdTokenCredential.id,
                            email = googleIdTokenCredential.id,
                            name = googleIdTokenCredential.displayName,
                            photoUrl = googleIdTokenCredential.profilePictureUri?.toString()
                        )
                    )
                }
            }
        }

        println("❌ GoogleAuthHelper: Unexpected credential type: ${credential::class.simpleName}")
        return Result.failure(Exception("Unexpected credential type: ${credential::class.simpleName}"))
    }

    /**
     * Quick sign-in: Auto-select without showing dialog if user is already authorized
     */
    suspend fun quickSignIn(): Result<GoogleSignInResult> {
        println("🚀 GoogleAuthHelper: Starting Quick Sign-In (auto-select authorized accounts)...")

        // This call is outside the try block, so a non-Activity context throws
        // IllegalStateException to the caller instead of falling back to signIn().
        val activity = getActivity()
        val credentialManager = CredentialManager.create(activity)

        // Every failure inside this block except coroutine cancellation falls back to signIn(),
        // including a dismissed request and an
        // invalid token bundle. The caller therefore sees signIn()'s result, and a silent attempt
        // can end in the account picker being shown.
        try {
            // Get credential request with authorized accounts filter
            val credentialOption = GetGoogleIdOption.Builder()
                .setServerClientId(WEB_CLIENT_ID)
                .setFilterByAuthorizedAccounts(true) // Only authorized accounts
                .setAutoSelectEnabled(true) // Enable auto-select
                .setNonce(null)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(credentialOption)
                .build()

            println("🔍 GoogleAuthHelper: Requesting quick credentials (authorized accounts only)...")

            val result = credentialManager.getCredential(
                context = activity,
                request = request
            )

            val credential = result.credential
            println("✅ GoogleAuthHelper: Quick sign-in successful!")

            // A credential of an unexpected type is returned as a failure here and does not fall
            // back to signIn().
            return processCredential(credential)

        } catch (e: GetCredentialCancellationException) {
            // Cancelled or no authorized accounts - fallback to regular sign-in
            println("⚠️ GoogleAuthHelper: Quick sign-in cancelled or no authorized accounts")
            println("🔄 GoogleAuthHelper: Falling back to regular sign-in...")

            // Fallback to regular signIn
            return signIn()

        } catch (e: GetCredentialException) {
            println("⚠️ GoogleAuthHelper: Quick sign-in failed: ${e.message}")
            println("🔄 GoogleAuthHelper: Falling back to regular sign-in...")

            // Fallback to regular signIn
            return signIn()

        } catch (e: CancellationException) {
            throw e

        } catch (e: Exception) {
            println("❌ GoogleAuthHelper: Unexpected error in quick sign-in: ${e.message}")
            println("🔄 GoogleAuthHelper: Falling back to regular sign-in...")

            // Fallback to regular signIn
            return signIn()
        }
    }

    /**
     * Regular sign-in: Shows account picker UI
     */
    suspend fun signIn(): Result<GoogleSignInResult> {
        println("🔍 GoogleAuthHelper: Starting Google Sign-In...")
        println("🔍 GoogleAuthHelper: Package name: ${androidContext.packageName}")

        // Log SHA-1 for debugging
        val sha1 = getAppSigningCertificateSHA1()
        println("🔐 GoogleAuthHelper: App SHA-1: $sha1")

        val activity = getActivity()
        val credentialManager = CredentialManager.create(activity)

        val webClientId = WEB_CLIENT_ID
        println("🔍 GoogleAuthHelper: Using Web Client ID: $webClientId")

        try {
            // This option shows the Sign in with Google flow for any device account and does not
            // filter to accounts the app has already authorized.
            val signInWithGoogleOption = GetSignInWithGoogleOption.Builder(webClientId)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build()

            println("🔍 GoogleAuthHelper: Requesting credentials...")

            val result = credentialManager.getCredential(
                context = activity,
                request = request
            )

            val credential = result.credential
            return processCredential(credential)

        } catch (e: androidx.credentials.exceptions.GetCredentialCancellationException) {
            println("❌ GoogleAuthHelper: User cancelled or error occurred")
            println("   Error: ${e.message}")
            return handleCredentialException(e)

        } catch (e: androidx.credentials.exceptions.GetCredentialException) {
            println("❌ GoogleAuthHelper: GetCredentialException")
            println("   Error: ${e.message}")
            return handleCredentialException(e)

        } catch (e: CancellationException) {
            throw e

        } catch (e: Exception) {
            println("❌ GoogleAuthHelper: Unexpected error: ${e.message}")
            return Result.failure(Exception("Terjadi kesalahan saat login: ${e.message}", e))
        }
    }

    companion object {
        /**
         * The activity that shows the sign-in UI, handed in each time one is created. It is held
         * weakly, so a destroyed activity is not kept.
         */
        var currentActivity: WeakReference<Activity>? = null

        private const val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
    }
}
