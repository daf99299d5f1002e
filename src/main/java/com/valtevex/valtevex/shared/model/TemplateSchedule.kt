/*
 * Describes a template's time slot, with hours and minutes as separate fields under snake_case
 * JSON keys; nothing here checks ranges or that the end comes after the start.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateSchedule(
    @SerialName("time_label")
    val timeLabel: String,
    @SerialName("start_hour")
    val startHour: Int,
    @SerialName("start_minute")
    val startMinute: Int,
    @SerialName("end_hour")
    val endHour: Int,
    @SerialName("end_minute")
    val endMinute: Int,
    @SerialName("recurrence_pattern")
    val recurrencePattern: RecurrencePattern? = null,
)
