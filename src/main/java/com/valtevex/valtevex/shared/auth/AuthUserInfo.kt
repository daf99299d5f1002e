package com.valtevex.valtevex.shared.auth

/**
 * Lightweight auth user info.
 */
data class AuthUserInfo(
    val id: String,
    val email: String?,
    val fullName: String?,
    val avatarUrl: String?,
    val authProvider: String? = null
)
