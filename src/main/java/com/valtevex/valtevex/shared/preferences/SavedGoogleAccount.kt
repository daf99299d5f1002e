/*
 * Holds one remembered Google sign-in, serializable through kotlinx.serialization, with optional
 * name and photo.
 */
package com.valtevex.valtevex.shared.preferences

import kotlinx.serialization.Serializable

@Serializable
data class SavedGoogleAccount(
    val email: String,
    val displayName: String?,
    val photoUrl: String?,
    val lastLoginTimestamp: Long
)
