/*
 * Serializable streak counts read from snake_case JSON keys, mapped to camelCase properties
 * through SerialName.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceStreakData(
    @SerialName("current_streak") val currentStreak: Int,
    @SerialName("longest_streak") val longestStreak: Int
)
