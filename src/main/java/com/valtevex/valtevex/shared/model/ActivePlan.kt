/*
 * Holds one user's plan settings, pause state and current juz, page and line position as an
 * immutable value that kotlinx.serialization maps to and from snake_case keys.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivePlan(
    @SerialName("plan_id") val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("plan_type") val planType: PlanType,
    @SerialName("daily_target_lines") val dailyTargetLines: Int,
    @SerialName("review_method") val reviewMethod: ReviewMethod,
    @SerialName("start_date") @Contextual val startDate: Instant,
    @SerialName("last_modified") @Contextual val lastModified: Instant,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("is_paused") val isPaused: Boolean,
    @SerialName("paused_at") @Contextual val pausedAt: Instant?,
    @SerialName("pause_reason") val pauseReason: String?,
    @SerialName("current_juz") val currentJuz: Int,
    @SerialName("current_page") val currentPage: Int,
    @SerialName("current_line") val currentLine: Int,
    @SerialName("total_memorized_pages") val totalMemorizedPages: Int,
    @SerialName("created_at") @Contextual val createdAt: Instant
)
