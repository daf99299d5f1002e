package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user or team schedule from the V2 data. Missing keys decode as an active, recurring "Pagi"
 * slot with no id, times, pattern or timestamp.
 */
@Serializable
data class V2Schedule(
    @SerialName("schedule_id") val scheduleId: String? = null,
    @SerialName("day_name") val dayName: String = "",
    @SerialName("time_label") val timeLabel: String = "Pagi",
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("end_time") val endTime: String? = null,
    @SerialName("duration") val duration: Int = 0,
    @SerialName("is_recurring") val isRecurring: Boolean = true,
    @SerialName("recurrence_pattern") val recurrencePattern: V2RecurrencePattern? = null,
    @SerialName("is_active") val isActive: Boolean = true,
    @SerialName("created_at") val createdAt: String? = null
)
