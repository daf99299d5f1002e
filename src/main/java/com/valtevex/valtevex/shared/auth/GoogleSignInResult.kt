/*
 * Holds a Google sign-in's required ID token plus an optional access token and profile fields.
 */
package com.valtevex.valtevex.shared.auth

data class GoogleSignInResult(
    val idToken: String,
    val accessToken: String? = null,
    val userId: String? = null,
    val name: String? = null,
    val email: String? = null,
    val photoUrl: String? = null
)
