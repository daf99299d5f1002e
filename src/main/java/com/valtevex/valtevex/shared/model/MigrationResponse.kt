/*
 * Carries a success flag and message, plus optional JSON data and error text.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both optional fields default to null, so JSON lacking them still decodes.
 */
@Serializable
data class MigrationResponse(
    val success: Boolean,
    val message: String,
    val data: JsonElement? = null,
    val error: String? = null
)
