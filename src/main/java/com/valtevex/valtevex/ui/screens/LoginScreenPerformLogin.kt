/*
 * Runs an Apple or Google sign-in through AuthManager and drives Compose state that the caller
 * owns. Each function checks the connectivity flag first, then sets its own loading flag, clears
 * the old error, awaits the sign-in Result and either calls onLoginSuccess or writes a message
 * into errorMessage. The loading flag is reset in finally, so it clears on success, on failure and
 * on a thrown exception alike.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager

// Function untuk Apple login
internal suspend fun performAppleLogin(
    authManager: AuthManager,
    hasInternet: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isAppleLoading: MutableState<Boolean>,
    onLoginSuccess: () -> Unit
) {

    // Returning here, before the loading flag is set, means an offline tap shows only the message
    // and no spinner.
    if (!hasInternet.value) {
        errorMessage.value = "Tidak ada koneksi internet. Periksa koneksi Anda dan coba lagi."
        return
    }

    isAppleLoading.value = true
    // Clearing the error hides a stale message from an earlier attempt while this one runs.
    errorMessage.value = null

    try {
        println("🍎 LoginScreen: Starting Apple login...")
        val result = authManager.signInWithApple()
        if (result.isSuccess) {
            println("✅ LoginScreen: Apple login successful")
            onLoginSuccess()
        } else {
            // A failure Result with a null message falls back to the fixed text.
            errorMessage.value = result.exceptionOrNull()?.message ?: "Apple login failed"
            println("❌ LoginScreen: Apple login failed: ${result.exceptionOrNull()?.message}")
        }
    } catch (e: Exception) {
        errorMessage.value = e.message ?: "Apple login error"
        println("💥 LoginScreen: Apple login error: ${e.message}")
    } finally {
        isAppleLoading.value = false
    }
}

// Function untuk Google login dengan menggunakan AuthManager
private suspend fun performGoogleLogin(
    authManager: AuthManager,
    hasInternet: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isGoogleLoading: MutableState<Boolean>,
    onLoginSuccess: () -> Unit
) {

    // The offline check matches the Apple path.
    if (!hasInternet.value) {
        errorMessage.value = "Tidak ada koneksi internet. Periksa koneksi Anda dan coba lagi."
        return
    }

    isGoogleLoading.value = true
    errorMessage.value = null

    try {
        println("🚀 LoginScreen: Starting Google login...")
        val result = authManager.quickSignInWithGoogle()
        if (result.isSuccess) {
            println("✅ LoginScreen: Google login successful")
            onLoginSuccess()
        } else {
            errorMessage.value = result.exceptionOrNull()?.message ?: "Google login failed"
            println("❌ LoginScreen: Google login failed: ${result.exceptionOrNull()?.message}")
        }
    } catch (e: Exception) {
        errorMessage.value = e.message ?: "Google login error"
        println("💥 LoginScreen: Google login error: ${e.message}")
    } finally {
        // This clears the flag even when the sign-in call throws.
        isGoogleLoading.value = false
    }
}
