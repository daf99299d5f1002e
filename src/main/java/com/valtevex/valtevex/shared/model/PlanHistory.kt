/*
 * Holds one plan a user followed as a serializable record, each property bound by @SerialName to a
 * snake_case key.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * No property has a default, so decoding needs every key, even for the nullable ones, unless the
 * Json settings relax that.
 */
@Serializable
data class PlanHistory(
    @SerialName("history_id") val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("plan_type") val planType: String,
    @SerialName("daily_target_lines") val dailyTargetLines: Int,
    @SerialName("review_method") val reviewMethod: String,
    @SerialName("start_date") val startDate: Instant,
    @SerialName("end_date") val endDate: Instant?,
    @SerialName("reason") val reason: String?,
    @SerialName("pages_memorized_during_plan") val pagesMemorizedDuringPlan: Int,
    @SerialName("days_active") val daysActive: Int?,
    @SerialName("created_at") val createdAt: Instant
)
