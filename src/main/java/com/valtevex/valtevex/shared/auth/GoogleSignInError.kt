/*
 * Separates a user-canceled Google sign-in from one that failed with a cause.
 */
package com.valtevex.valtevex.shared.auth

sealed class GoogleSignInError {
    data object Canceled : GoogleSignInError()
    data class Failed(val exception: Throwable) : GoogleSignInError()
}
