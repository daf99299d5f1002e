/*
 * Picks the Apple or Google sign-in button by classId and passes the click handler and loading
 * flag through unchanged.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.runtime.Composable

private class SignInButtonContent(
    private val onClick: () -> Unit,
    private val isLoading: Boolean,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // 0 gives the Apple button; every other value gives Google.
        when (classId) {
            0 -> AppleSignInButton(onClick, isLoading)

            else -> GoogleSignInButton(onClick, isLoading)
        }
    }
}
