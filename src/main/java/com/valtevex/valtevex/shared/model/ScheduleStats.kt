/*
 * One schedule's name and its rate, which may be null; used for both SchedulePerformance entries.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleStats(
    val name: String,
    val rate: Float?
)
