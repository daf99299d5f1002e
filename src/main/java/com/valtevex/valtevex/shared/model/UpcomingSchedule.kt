package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO for one upcoming schedule row.
 */
@Serializable
data class UpcomingSchedule(
    @SerialName("schedule_id") val scheduleId  : String,
    @SerialName("day_name")    val dayName     : String,
    @SerialName("time_label")  val timeLabel   : String,
    @SerialName("start_time")  val startTime   : String,
    @SerialName("has_checked_in") val hasCheckedIn: Boolean = false,
)
