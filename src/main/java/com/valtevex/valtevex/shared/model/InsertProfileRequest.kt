/*
 * Holds the data sent to create a user profile as one kotlinx.serialization payload, with
 * reminderTime as its only nullable field.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is encoded under its SerialName key, so renaming a Kotlin property leaves the wire
 * format unchanged.
 */
@Serializable
data class InsertProfileRequest(
    @SerialName("user_id") val userId: String,
    @SerialName("initial_status") val initialStatus: String,
    @SerialName("main_goal") val mainGoal: String,
    @SerialName("daily_target_lines") val dailyTargetLines: Int,
    @SerialName("review_method") val reviewMethod: String,
    @SerialName("reminder_time") val reminderTime: String?,
    @SerialName("reminder_enabled") val reminderEnabled: Boolean,
    @SerialName("current_juz") val currentJuz: Int,
    @SerialName("current_page") val currentPage: Int,
    @SerialName("current_line") val currentLine: Int
)
