/*
 * Serializable score for one aspect category under snake_case JSON keys; specific_issues and notes
 * are optional and decode to null when absent.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AspectScoreInput(
    @SerialName("aspect_category")
    val aspectCategory: AspectCategory,
    @SerialName("score")
    val score: Float,
    @SerialName("specific_issues")
    val specificIssues: List<String>? = null,
    @SerialName("notes")
    val notes: String? = null
)
