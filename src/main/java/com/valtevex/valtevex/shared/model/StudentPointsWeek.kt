/*
 * Immutable summary of a student's points for the week, decoded from JSON, with change from last
 * week, active days and consistency bonus.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every snake_case key is required, since no field declares a default value.
 */
@Serializable
data class StudentPointsWeek(
    @SerialName("total_points")
    val totalPoints: Float,
    @SerialName("change_from_last_week")
    val changeFromLastWeek: Float,
    @SerialName("active_days")
    val activeDays: Int,
    @SerialName("consistency_bonus")
    val consistencyBonus: Float,
)
