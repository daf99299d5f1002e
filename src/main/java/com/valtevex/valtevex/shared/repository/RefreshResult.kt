/*
 * Serializable refresh outcome; durationMs maps to the duration_ms key, and every optional field
 * defaults to null.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshResult(
    val success: Boolean,
    @SerialName("duration_ms")
    val durationMs: Double? = null,
    val message: String? = null,
    val error: String? = null
)
