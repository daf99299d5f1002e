/*
 * Holds one user's memorization settings and progress as an immutable record that
 * kotlinx.serialization maps to and from snake_case keys. It stores values as given, with no range
 * checks.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class UserMilestoneProfile(
    @SerialName("profile_id") val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("initial_status") val initialStatus: MemorizationStatus,
    @SerialName("main_goal") val mainGoal: MemorizationGoal,
    @SerialName("daily_target_lines") val dailyTargetLines: Int,
    @SerialName("review_method") val reviewMethod: ReviewMethod,
    @SerialName("reminder_time") val reminderTime: String?,
    @SerialName("reminder_enabled") val reminderEnabled: Boolean,
    @SerialName("current_juz") val currentJuz: Int,
    @SerialName("current_page") val currentPage: Int,
    @SerialName("current_line") val currentLine: Int,
    @SerialName("total_memorized_pages") val totalMemorizedPages: Int,
    @SerialName("current_streak") val currentStreak: Int,
    @SerialName("retention_health") val retentionHealth: Int,
    @SerialName("created_at") @Contextual val createdAt: Instant,
    @SerialName("updated_at") @Contextual val updatedAt: Instant
)
