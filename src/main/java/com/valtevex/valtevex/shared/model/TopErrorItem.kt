/*
 * Serializable pair of an aspect category and its error count, encoded under snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopErrorItem(
    @SerialName("aspect_category") val aspectCategory: String,
    @SerialName("error_count") val errorCount: Int
)
