/*
 * Holds the best and second-best schedule results, each as a nullable ScheduleStats.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys are the snake_case names best_schedule and second_best.
 */
@Serializable
data class SchedulePerformance(
    @SerialName("best_schedule") val bestSchedule: ScheduleStats?,
    @SerialName("second_best") val secondBest: ScheduleStats?
)
