/*
 * Serializable consistency result: an optional score, two streak counts and a rating.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both streak fields are read and written under snake_case keys.
 */
@Serializable
data class ConsistencyScore(
    val score: Float?,
    @SerialName("current_streak") val currentStreak: Int,
    @SerialName("longest_streak") val longestStreak: Int,
    val rating: String
)
